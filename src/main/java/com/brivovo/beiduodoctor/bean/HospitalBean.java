/*
 * Holds one hospital's identifier, name, phone, description, card flag, intro text and main photo
 * reference as plain strings, together with the list of OfficeBean entries that belong to it. The
 * only behaviour is get and set. The office list is the one piece of shared state: callers either
 * fill the list returned by getOffices in place or swap it out with setOffices.
 */
package com.brivovo.beiduodoctor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HospitalBean implements Serializable {
	
	/**
	 * A fixed serialVersionUID means serialized HospitalBean data keeps matching this class;
	 * changing the value makes data written earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 4758966041720093538L;
	private String v_ord_id;
	private String v_org_name;
	private String v_phone;
	private String v_desc;
	private String v_allow_card;
	private String v_intro;
	private String v_mainphoto;
	
	/**
	 * Starts as an empty list, so getOffices returns a usable list until setOffices swaps in
	 * another reference, which may be null.
	 */
	private ArrayList<OfficeBean> offices = new ArrayList<OfficeBean>();

	public String getV_ord_id() {
		return v_ord_id;
	}
	public void setV_ord_id(String v_ord_id) {
		this.v_ord_id = v_ord_id;
	}
	public String getV_org_name() {
		return v_org_name;
	}
	public void setV_org_name(String v_org_name) {
		this.v_org_name = v_org_name;
	}
	public String getV_phone() {
		return v_phone;
	}
	public void setV_phone(String v_phone) {
		this.v_phone = v_phone;
	}
	public String getV_desc() {
		return v_desc;
	}
	public void setV_desc(String v_desc) {
		this.v_desc = v_desc;
	}
	public String getV_allow_card() {
		return v_allow_card;
	}
	public void setV_allow_card(String v_allow_card) {
		this.v_allow_card = v_allow_card;
	}
	
	
	public String getV_intro() {
		return v_intro;
	}
	public void setV_intro(String v_intro) {
		this.v_intro = v_intro;
	}
	public String getV_mainphoto() {
		return v_mainphoto;
	}
	public void setV_mainphoto(String v_mainphoto) {
		this.v_mainphoto = v_mainphoto;
	}
	/**
	 * Returns the stored list itself, not a copy, so adding or removing offices through it changes
	 * this bean.
	 */
	public ArrayList<OfficeBean> getOffices() {
		return offices;
	}
	public void setOffices(ArrayList<OfficeBean> offices) {
		this.offices = offices;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
