/*
 * Holds one consultation together with its doctor: doctor identity and workplace, consult id, way,
 * time, content, reply count, status and audit fields, and a list of ReplyBean replies. Every
 * field except the list is a String, including numeric codes and counts, so callers parse or
 * compare text. The fields are declared in three groups spread between the accessors; Java ignores
 * that textual order, and the replylist initializer still runs in each new object before any
 * accessor can be called.
 */
package com.brivovo.beiduodoctor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ConsultBean implements Serializable {
	/**
	 * Unlike the other serializable beans here, which use 1L, this class fixes its own serial
	 * value; editing it breaks deserialization of previously serialized ConsultBean objects.
	 */
	private static final long serialVersionUID = 6632186607731791679L;
	private String d_id;// 医生id
	private String d_name;// 医生姓名
	private String d_img;// 医生头像
	private String d_office;// 科室名称
	private String d_h_name;// 医院名称
	private String v_consult_id;// 咨询ID
	private String v_doctor_id;// 医生Userid
	/**
	 * The comment lists two values, while ConsultInfo documents six values for a field of the same
	 * name, so check which set a source uses before mapping one class onto the other.
	 */
	private String i_consult_way;// 咨询方式:1图文，2语音
	private String d_create_time;// 咨询时间
	private String i_is_docment;// 是否有诊疗单；0：无，1：有
	private String v_content;
	/**
	 * Kept as a String, so using it as a number needs Integer.parseInt, which throws
	 * NumberFormatException for null or non-numeric text.
	 */
	private String i_reply_num;
	private String d_voip;

	public String getD_voip() {
		return d_voip;
	}

	public void setD_voip(String d_voip) {
		this.d_voip = d_voip;
	}

	public String getD_id() {
		return d_id;
	}

	public void setD_id(String d_id) {
		this.d_id = d_id;
	}

	public String getD_name() {
		return d_name;
	}

	public void setD_name(String d_name) {
		this.d_name = d_name;
	}

	public String getD_img() {
		return d_img;
	}

	public void setD_img(String d_img) {
		this.d_img = d_img;
	}

	public String getD_office() {
		return d_office;
	}

	public void setD_office(String d_office) {
		this.d_office = d_office;
	}

	public String getD_h_name() {
		return d_h_name;
	}

	public void setD_h_name(String d_h_name) {
		this.d_h_name = d_h_name;
	}

	public String getV_consult_id() {
		return v_consult_id;
	}

	public void setV_consult_id(String v_consult_id) {
		this.v_consult_id = v_consult_id;
	}

	public String getV_doctor_id() {
		return v_doctor_id;
	}

	public void setV_doctor_id(String v_doctor_id) {
		this.v_doctor_id = v_doctor_id;
	}

	public String getI_consult_way() {
		return i_consult_way;
	}

	public void setI_consult_way(String i_consult_way) {
		this.i_consult_way = i_consult_way;
	}

	public String getD_create_time() {
		return d_create_time;
	}

	public void setD_create_time(String d_create_time) {
		this.d_create_time = d_create_time;
	}

	public String getV_content() {
		return v_content;
	}

	public void setV_content(String v_content) {
		this.v_content = v_content;
	}

	public String getI_reply_num() {
		return i_reply_num;
	}

	public void setI_reply_num(String i_reply_num) {
		this.i_reply_num = i_reply_num;
	}

	/**
	 * Working hours are kept as raw strings; no parsing or range check happens here, so their
	 * format is whatever the setter received.
	 */
	private String d_beg_time;// 开始工作时间
	private String d_end_time;// 结束工作时间
	/**
	 * Compare with equals against the listed codes as text; the two-digit code 11 sits beside
	 * single-digit ones, so a check on the first character alone would confuse 11 with 1.
	 */
	private String i_status;// 咨询状态0.已受理待护士接待11.待回复1.未解决2.已解决3.已拒绝4.已关闭
	private String i_status_time;// 时间
	private String i_result;// 诊疗结果0 结论正确、诊断无误  1 结论尚需观察、估计不误 2 结论误诊、漏诊 3 无法做出结论、不能确诊
	private String v_reason;// 诊疗结果理由
	private String i_audit_status;// 评论服务态度i_audit_status1好评中评差评
	private String v_userid;// 评论服务态度v_userid
	private String v_product_id;
	private String v_audit_demo;
	private String v_audit_time;
	private String v_call_id;
	private String v_call_staff;
	private String i_status_staff;
	private String d_status_staff;
	private String v_file;
	private String v_desc;

	public String getD_beg_time() {
		return d_beg_time;
	}

	public void setD_beg_time(String d_beg_time) {
		this.d_beg_time = d_beg_time;
	}

	public String getD_end_time() {
		return d_end_time;
	}

	public void setD_end_time(String d_end_time) {
		this.d_end_time = d_end_time;
	}

	public String getI_status() {
		return i_status;
	}

	public void setI_status(String i_status) {
		this.i_status = i_status;
	}

	public String getI_status_time() {
		return i_status_time;
	}

	public void setI_status_time(String i_status_time) {
		this.i_status_time = i_status_time;
	}

	public String getI_result() {
		return i_result;
	}

	public void setI_result(String i_result) {
		this.i_result = i_result;
	}

	public String getV_reason() {
		return v_reason;
	}

	public void setV_reason(String v_reason) {
		this.v_reason = v_reason;
	}

	public String getI_audit_status() {
		return i_audit_status;
	}

	public void setI_audit_status(String i_audit_status) {
		this.i_audit_status = i_audit_status;
	}

	public String getV_userid() {
		return v_userid;
	}

	public void setV_userid(String v_userid) {
		this.v_userid = v_userid;
	}

	public String getV_product_id() {
		return v_product_id;
	}

	public void setV_product_id(String v_product_id) {
		this.v_product_id = v_product_id;
	}

	public String getV_audit_demo() {
		return v_audit_demo;
	}

	public void setV_audit_demo(String v_audit_demo) {
		this.v_audit_demo = v_audit_demo;
	}

	public String getV_audit_time() {
		return v_audit_time;
	}

	public void setV_audit_time(String v_audit_time) {
		this.v_audit_time = v_audit_time;
	}

	public String getV_call_id() {
		return v_call_id;
	}

	public void setV_call_id(String v_call_id) {
		this.v_call_id = v_call_id;
	}

	public String getV_call_staff() {
		return v_call_staff;
	}

	public void setV_call_staff(String v_call_staff) {
		this.v_call_staff = v_call_staff;
	}

	public String getI_status_staff() {
		return i_status_staff;
	}

	public void setI_status_staff(String i_status_staff) {
		this.i_status_staff = i_status_staff;
	}

	public String getD_status_staff() {
		return d_status_staff;
	}

	public void setD_status_staff(String d_status_staff) {
		this.d_status_staff = d_status_staff;
	}

	public String getV_file() {
		return v_file;
	}

	public void setV_file(String v_file) {
		this.v_file = v_file;
	}

	public String getI_is_docment() {
		return i_is_docment;
	}

	public void setI_is_docment(String i_is_docment) {
		this.i_is_docment = i_is_docment;
	}

	/**
	 * Starts as an empty list, so getReplylist returns non-null on a fresh bean; setReplylist can
	 * replace it with null or with a list the caller keeps editing, since both accessors pass the
	 * reference through.
	 */
	private ArrayList<ReplyBean> replylist = new ArrayList<ReplyBean>();// 回复

	public String getV_desc() {
		return v_desc;
	}

	public void setV_desc(String v_desc) {
		this.v_desc = v_desc;
	}

	public ArrayList<ReplyBean> getReplylist() {
		return replylist;
	}

	public void setReplylist(ArrayList<ReplyBean> replylist) {
		this.replylist = replylist;
	}

	/**
	 * Static accessor for the serialization constant above.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
