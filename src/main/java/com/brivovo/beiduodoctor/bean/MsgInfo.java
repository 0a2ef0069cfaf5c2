package com.brivovo.beiduodoctor.bean;

import java.io.Serializable;

public class MsgInfo implements Serializable {
	/**
	 * The version id is 1L, so serialized MsgInfo data only matches while this value stays
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String information_id;
	private String information_title;
	private String information_content;
	private String information_type;
	private String information_status;
	private String information_date;
	private String v_login_id;
	private String information_roof;
	private String information_type_id;
	/**
	 * The count is kept as text and never parsed here, so a non-numeric value is stored without
	 * error.
	 */
	private String counts;
	/**
	 * Serializing a MsgInfo whose userbean is not null also needs UserBean to be serializable;
	 * otherwise Java serialization throws NotSerializableException.
	 */
	private UserBean userbean;
	private String v_name;
	
	public String getInformation_id() {
		return information_id;
	}
	public void setInformation_id(String information_id) {
		this.information_id = information_id;
	}
	public String getInformation_title() {
		return information_title;
	}
	public void setInformation_title(String information_title) {
		this.information_title = information_title;
	}
	public String getInformation_content() {
		return information_content;
	}
	public void setInformation_content(String information_content) {
		this.information_content = information_content;
	}
	public String getInformation_type() {
		return information_type;
	}
	public void setInformation_type(String information_type) {
		this.information_type = information_type;
	}
	public String getInformation_status() {
		return information_status;
	}
	public void setInformation_status(String information_status) {
		this.information_status = information_status;
	}
	public String getInformation_date() {
		return information_date;
	}
	public void setInformation_date(String information_date) {
		this.information_date = information_date;
	}
	public String getV_login_id() {
		return v_login_id;
	}
	public void setV_login_id(String v_login_id) {
		this.v_login_id = v_login_id;
	}
	public String getInformation_roof() {
		return information_roof;
	}
	public void setInformation_roof(String information_roof) {
		this.information_roof = information_roof;
	}
	public String getInformation_type_id() {
		return information_type_id;
	}
	public void setInformation_type_id(String information_type_id) {
		this.information_type_id = information_type_id;
	}
	public String getCounts() {
		return counts;
	}
	/**
	 * The parameter is named countsum but fills the counts field, the same one getCounts returns.
	 */
	public void setCounts(String countsum) {
		this.counts = countsum;
	}
	public UserBean getUserbean() {
		return userbean;
	}
	public void setUserbean(UserBean userbean) {
		this.userbean = userbean;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getV_name() {
		return v_name;
	}
	public void setV_name(String v_name) {
		this.v_name = v_name;
	}
	
	
	
}
