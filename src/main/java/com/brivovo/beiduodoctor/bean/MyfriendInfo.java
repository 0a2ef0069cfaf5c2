package com.brivovo.beiduodoctor.bean;

/**
 * Unlike the other beans here, it does not implement Serializable, so Java serialization of an
 * instance fails.
 */
public class MyfriendInfo {
	private String v_real_name;  	//真实姓名
	private String v_doctor_id;		//医生ID
	private String v_isappend_friend;   //是否加入朋友圈
	
	
	
	
	public String getV_isappend_friend() {
		return v_isappend_friend;
	}
	public void setV_isappend_friend(String v_isappend_friend) {
		this.v_isappend_friend = v_isappend_friend;
	}
	public String getV_real_name() {
		return v_real_name;
	}
	public void setV_real_name(String v_real_name) {
		this.v_real_name = v_real_name;
	}
	public String getV_doctor_id() {
		return v_doctor_id;
	}
	public void setV_doctor_id(String v_doctor_id) {
		this.v_doctor_id = v_doctor_id;
	}
	
	
}
