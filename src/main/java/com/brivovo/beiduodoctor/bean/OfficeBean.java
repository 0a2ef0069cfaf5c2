package com.brivovo.beiduodoctor.bean;

import java.io.Serializable;

public class OfficeBean implements Serializable {
	/**
	 * This explicit version id must stay the same for serialized OfficeBean data, including lists
	 * nested in HospitalBean, to stay readable.
	 */
	private static final long serialVersionUID = 2691276550724315146L;
	private String v_office_id;
	private String v_office_name;
	private String v_ord_id;
	private String v_office_des;
	private String v_office_unit;
	private String v_office_rank;
	/**
	 * The service count is text, so arithmetic on it needs a parse by the caller.
	 */
	private String v_service_num;

	private String v_office_honour;
	
	private String i_status;
	/**
	 * The begin and end dates are raw strings; nothing here checks their format or that the begin
	 * date precedes the end date.
	 */
	private String d_beg_date;
	private String d_end_date;
	
	
	
	public String getV_office_id() {
		return v_office_id;
	}
	public void setV_office_id(String v_office_id) {
		this.v_office_id = v_office_id;
	}
	public String getV_office_name() {
		return v_office_name;
	}
	public void setV_office_name(String v_office_name) {
		this.v_office_name = v_office_name;
	}
	public String getV_ord_id() {
		return v_ord_id;
	}
	/**
	 * The parameter is spelled v_org_id but it fills v_ord_id, the field that getV_ord_id returns.
	 */
	public void setV_ord_id(String v_org_id) {
		this.v_ord_id = v_org_id;
	}
	public String getV_office_des() {
		return v_office_des;
	}
	public void setV_office_des(String v_office_des) {
		this.v_office_des = v_office_des;
	}
	public String getV_office_unit() {
		return v_office_unit;
	}
	public void setV_office_unit(String v_office_unit) {
		this.v_office_unit = v_office_unit;
	}
	public String getV_office_rank() {
		return v_office_rank;
	}
	public void setV_office_rank(String v_office_rank) {
		this.v_office_rank = v_office_rank;
	}
	public String getV_service_num() {
		return v_service_num;
	}
	public void setV_service_num(String v_service_num) {
		this.v_service_num = v_service_num;
	}
	public String getV_office_honour() {
		return v_office_honour;
	}
	public void setV_office_honour(String v_office_honour) {
		this.v_office_honour = v_office_honour;
	}
	public String getI_status() {
		return i_status;
	}
	public void setI_status(String i_status) {
		this.i_status = i_status;
	}
	public String getD_beg_date() {
		return d_beg_date;
	}
	public void setD_beg_date(String d_beg_date) {
		this.d_beg_date = d_beg_date;
	}
	public String getD_end_date() {
		return d_end_date;
	}
	public void setD_end_date(String d_end_date) {
		this.d_end_date = d_end_date;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
