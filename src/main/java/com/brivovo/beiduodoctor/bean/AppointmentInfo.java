/*
 * Holds one appointment as mutable fields, read and written through paired getters and setters
 * with no validation, so any field may be null (or 0 for the int age) until something sets it.
 * Status and friendship codes are Strings, so comparisons need equals on text such as "1", not
 * integer tests.
 */
package com.brivovo.beiduodoctor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AppointmentInfo implements Serializable {
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String status;// 预约状态
	private String customername;// 预约用户姓名
	private String sex;// 预约用户性别
	/**
	 * An int, so an unset age reads as 0 and cannot be told apart from a real 0.
	 */
	private int old;// 预约用户年龄
	private String date;// 预约时间
	private String appointmentcontent;// 预约内容
	private String v_product_id;
	private String v_content;
	private String v_product_name;
	private String v_real_name;
	private String v_appraise_reason;// 取消预约的原因
	private String v_userid;// 预约用户id
	/**
	 * Java serialization of an AppointmentInfo with a non-null list succeeds only if NoteInfo is
	 * itself Serializable; the getter returns this same list, not a copy.
	 */
	private ArrayList<NoteInfo> notelist;
	private String isfriend;// 是否是朋友1=是，0=否

	public String getIsfriend() {
		return isfriend;
	}

	public void setIsfriend(String isfriend) {
		this.isfriend = isfriend;
	}

	public String getV_appraise_reason() {
		return v_appraise_reason;
	}

	public void setV_appraise_reason(String v_appraise_reason) {
		this.v_appraise_reason = v_appraise_reason;
	}

	public String getV_userid() {
		return v_userid;
	}

	public void setV_userid(String v_userid) {
		this.v_userid = v_userid;
	}

	public ArrayList<NoteInfo> getNotelist() {
		return notelist;
	}

	public void setNotelist(ArrayList<NoteInfo> notelist) {
		this.notelist = notelist;
	}

	public String getV_product_id() {
		return v_product_id;
	}

	public void setV_product_id(String v_product_id) {
		this.v_product_id = v_product_id;
	}

	public String getV_content() {
		return v_content;
	}

	public void setV_content(String v_content) {
		this.v_content = v_content;
	}

	public String getV_product_name() {
		return v_product_name;
	}

	public void setV_product_name(String v_product_name) {
		this.v_product_name = v_product_name;
	}

	public String getV_real_name() {
		return v_real_name;
	}

	public void setV_real_name(String v_real_name) {
		this.v_real_name = v_real_name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCustomername() {
		return customername;
	}

	public void setCustomername(String customername) {
		this.customername = customername;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getOld() {
		return old;
	}

	public void setOld(int old) {
		this.old = old;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getAppointmentcontent() {
		return appointmentcontent;
	}

	public void setAppointmentcontent(String appointmentcontent) {
		this.appointmentcontent = appointmentcontent;
	}

	/**
	 * Static accessor for the serialization constant; it does not vary per instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
