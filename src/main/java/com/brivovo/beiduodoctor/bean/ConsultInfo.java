/*
 * Holds one consultation record together with attached userInfo and doctorInfo objects, its
 * replies, and three int tallies named all, nosolved and resolved. Fields sit scattered among
 * their accessors; Java resolves them regardless of textual order, and the replylist initializer
 * runs during construction before any accessor call. Apart from those tallies, the two objects and
 * the reply list, every value, including codes and counts, is a String, so code checks use equals
 * on text. Each accessor reads or writes one field with no validation.
 */
package com.brivovo.beiduodoctor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ConsultInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String v_consult_id;// 咨询ID

	public String getD_create_date() {
		return d_create_date;
	}

	public void setD_create_date(String d_create_date) {
		this.d_create_date = d_create_date;
	}

	private String v_doctor_id;// 医生Userid
	/**
	 * These six codes differ from the two that ConsultBean lists under the same field name; check
	 * which set the source uses before mapping one class onto the other.
	 */
	private String i_consult_way;// 咨询方式:0图文-普通，1图文-加急，2图文-快速，3语音-普通，4语音-加急，5语音-快速
	private String d_create_time;// 咨询时间
	private String d_create_date;// 咨询时间
	private String v_content;// 咨询内容
	private String i_reply_num;// 回复总数
	private String v_reply_content;
	private String i_reply_type;

	public String getV_reply_content() {
		return v_reply_content;
	}

	public void setV_reply_content(String v_reply_content) {
		this.v_reply_content = v_reply_content;
	}

	public String getI_reply_type() {
		return i_reply_type;
	}

	public void setI_reply_type(String i_reply_type) {
		this.i_reply_type = i_reply_type;
	}

	private String v_name;

	public String getV_name() {
		return v_name;
	}

	public void setV_name(String v_name) {
		this.v_name = v_name;
	}

	/**
	 * Static accessor returning the serialization constant; changing that constant makes
	 * previously serialized ConsultInfo objects fail to load with InvalidClassException.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	private String d_beg_time;// 开始工作时间
	private String d_end_time;// 结束工作时间
	/**
	 * This list omits codes 0 and 11, which ConsultBean documents for its i_status, so a value
	 * taken from that class may match none of these.
	 */
	private String i_status;// 咨询状态1.未解决2.已解决3.已拒绝4.已关闭
	private String i_status_time;// 时间
	private String i_result;// 诊疗结果0 结论正确、诊断无误  1 结论尚需观察、估计不误2 结论误诊、漏诊3 无法做出结论、不能确诊
	private String v_reason;// 诊疗结果理由
	private String i_audit_status;// 评论服务态度i_audit_status1好评中评差评
	private String v_userid;// 评论服务态度v_userid
	private String doctor_name;// 名字

	public String getDoctor_name() {
		return doctor_name;
	}

	public void setDoctor_name(String doctor_name) {
		this.doctor_name = doctor_name;
	}

	public userInfo getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(userInfo userinfo) {
		this.userinfo = userinfo;
	}

	public doctorInfo getDoctorInfo() {
		return doctorInfo;
	}

	public void setDoctorInfo(doctorInfo doctorInfo) {
		this.doctorInfo = doctorInfo;
	}

	/**
	 * Both nested objects stay null until set; serializing a ConsultInfo with either one set needs
	 * that type to be Serializable, or writeObject throws NotSerializableException.
	 */
	private userInfo userinfo;
	/**
	 * The field shares its name with its type; inside this class an unqualified doctorInfo in an
	 * expression resolves to the field, and the type name applies only where a type is expected.
	 */
	private doctorInfo doctorInfo;

	public int getAll() {
		return all;
	}

	public void setAll(int all) {
		this.all = all;
	}

	public int getNosolved() {
		return nosolved;
	}

	public void setNosolved(int nosolved) {
		this.nosolved = nosolved;
	}

	public int getResolved() {
		return resolved;
	}

	public void setResolved(int resolved) {
		this.resolved = resolved;
	}

	/**
	 * Plain int tallies with no link to replylist or i_status in this class; nothing here
	 * recomputes them, so they hold whatever the setters last received, 0 by default.
	 */
	private int all;
	private int nosolved;
	private int resolved;

	public ArrayList<ReplyBean> getReplylist() {
		return replylist;
	}

	public void setReplylist(ArrayList<ReplyBean> replylist) {
		this.replylist = replylist;
	}

	/**
	 * Initialized per object to an empty list, so getReplylist is non-null until setReplylist
	 * stores null; the same reference goes in and out, so outside edits show through.
	 */
	private ArrayList<ReplyBean> replylist = new ArrayList<ReplyBean>();// 回复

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
	 * Second block of fields for accessors defined above; with the explicit serialVersionUID,
	 * reordering them keeps serialized forms compatible, but renaming one leaves it at its default
	 * when older serialized objects are read.
	 */
	private String v_product_id;
	private String v_audit_demo;
	private String v_audit_time;
	private String v_call_id;
	private String v_call_staff;
	private String i_status_staff;
	private String d_status_staff;
	private String v_file;
	private String i_is_docment;
	private String v_desc;

	public String getV_desc() {
		return v_desc;
	}

	public void setV_desc(String v_desc) {
		this.v_desc = v_desc;
	}

}
