/*
 * Holds one doctor's account and profile record as private String fields, each read and written
 * only through its own getter and setter pair. No method checks, converts or derives anything. A
 * setter stores exactly the reference it receives, null included, and the getter hands it back
 * unchanged, so every field reads null until it is set. Status, flag, level, count and date values
 * are all text too, so callers compare them with String equality and do any parsing themselves.
 * Fields and accessors are declared in scattered order, which has no effect on behaviour.
 */
package com.brivovo.beiduodoctor.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through Java object serialization. Every instance
 * field is a String, which is itself serializable, so no field blocks writing the object.
 */
public class doctorInfo implements Serializable {

	/**
	 * Identifier checked when serialized instances are read back. Changing it makes bytes written
	 * under the old value fail with InvalidClassException. Adding or removing fields while it
	 * stays the same still reads, and any new field comes back null.
	 */
	private static final long serialVersionUID = 6579657L;

	private String v_org_name;
	private String v_phone;
	private String v_desc;
	private String v_photo;
	private String v_allow_card;
	private String v_intro;
	private String v_mainphoto;
	private String v_login_id;
	/**
	 * The flag-like fields from here down are Strings, not numbers or booleans. A value such as
	 * "1" must be matched with equals, never with ==, and an unset one is null rather than 0 or
	 * false.
	 */
	private String i_online_status;//在线状态
	/**
	 * Although it records a count, this is text. Adding to it means parsing it with
	 * Integer.parseInt, which throws NumberFormatException for null or non-numeric text.
	 */
	private String i_black_num;//黑名单次数
	private String i_level;//级别
	private String v_card_pic;//会诊卡图片
	private String i_sex;//性别
	private String v_accreditation;//认证
	/**
	 * Dates and times in this class are unparsed Strings, so their format is whatever the setter
	 * was given; nothing here checks it.
	 */
	private String d_accreditation_date;//认证日期
	private String i_is_consult;//是否参加会诊
	private String i_is_outpatient;//是否参加门诊
	private String i_is_emergency;//是否参加抢单问诊
	private String i_audit_status;//审核状态
	private String v_audit_time;//审核时间
	private String v_audit_demo;//审核备注
	private String i_source;//账号来源
	/**
	 * The four v_rl_ fields are read and written only through their own accessors near the end of
	 * the class, and setting one leaves the other three unchanged.
	 */
	private String v_rl_acct;
	private String v_rl_acctpass;
	private String v_rl_voip;
	private String v_rl_voippass;

	/**
	 * v_group_id is declared below its accessors. Java resolves field names across the whole class
	 * body, so this order is harmless.
	 */
	public String getV_group_id() {
		return v_group_id;
	}

	public void setV_group_id(String v_group_id) {
		this.v_group_id = v_group_id;
	}

	private String v_group_id;
	/**
	 * The two empower values and the group id are independent Strings; nothing here keeps them
	 * consistent with each other or with v_group_id.
	 */
	private String v_isbusiness_empower;//是否置业授权
	private String v_is_empower;//是否授权
	private String v_isbusiness_group_id;//置业群ID

	public String getV_is_empower() {
		return v_is_empower;
	}

	public void setV_is_empower(String v_is_empower) {
		this.v_is_empower = v_is_empower;
	}

	public String getV_isbusiness_empower() {
		return v_isbusiness_empower;
	}

	public void setV_isbusiness_empower(String v_isbusiness_empower) {
		this.v_isbusiness_empower = v_isbusiness_empower;
	}

	public String getV_isbusiness_group_id() {
		return v_isbusiness_group_id;
	}

	public void setV_isbusiness_group_id(String v_isbusiness_group_id) {
		this.v_isbusiness_group_id = v_isbusiness_group_id;
	}




	/**
	 * Reads a field declared further down, after the accessor pair for v_doctor_type.
	 */
	public String getV_doctor_id() {
		return v_doctor_id;
	}

	public void setV_doctor_id(String v_doctor_id) {
		this.v_doctor_id = v_doctor_id;
	}

	public String getV_doctor_type() {
		return v_doctor_type;
	}

	public void setV_doctor_type(String v_doctor_type) {
		this.v_doctor_type = v_doctor_type;
	}

	private String v_doctor_id;
	private String v_doctor_type;

	public String getV_office_id() {
		return v_office_id;
	}

	public void setV_office_id(String v_office_id) {
		this.v_office_id = v_office_id;
	}

	private String v_office_id;

	public String getV_real_name() {
		return v_real_name;
	}

	public void setV_real_name(String v_real_name) {
		this.v_real_name = v_real_name;
	}

	/**
	 * Card type and card number are stored separately, and no method checks that a number fits its
	 * type.
	 */
	public String getV_card_type() {
		return v_card_type;
	}

	public void setV_card_type(String v_card_type) {
		this.v_card_type = v_card_type;
	}

	public String getV_card_no() {
		return v_card_no;
	}

	public void setV_card_no(String v_card_no) {
		this.v_card_no = v_card_no;
	}

	public String getV_ord_id() {
		return v_ord_id;
	}

	public void setV_ord_id(String v_ord_id) {
		this.v_ord_id = v_ord_id;
	}

	public String getV_dept() {
		return v_dept;
	}

	public void setV_dept(String v_dept) {
		this.v_dept = v_dept;
	}

	public String getV_unit_phone() {
		return v_unit_phone;
	}

	public void setV_unit_phone(String v_unit_phone) {
		this.v_unit_phone = v_unit_phone;
	}

	public String getV_photo() {
		return v_photo;
	}

	public void setV_photo(String v_photo) {
		this.v_photo = v_photo;
	}

	public String getD_birthday() {
		return d_birthday;
	}

	public void setD_birthday(String d_birthday) {
		this.d_birthday = d_birthday;
	}

	public String getV_office() {
		return v_office;
	}

	public void setV_office(String v_office) {
		this.v_office = v_office;
	}

	public String getV_title() {
		return v_title;
	}

	public void setV_title(String v_title) {
		this.v_title = v_title;
	}

	public String getV_inturce() {
		return v_inturce;
	}

	public void setV_inturce(String v_inturce) {
		this.v_inturce = v_inturce;
	}

	public String getV_demo() {
		return v_demo;
	}

	public void setV_demo(String v_demo) {
		this.v_demo = v_demo;
	}

	/**
	 * These fields back the accessors written above them; only the declaration position differs,
	 * not the behaviour.
	 */
	private String v_real_name;//名字
	private String v_card_type;//证件类型
	private String v_card_no;//证件号码
	private String v_ord_id;// 职务
	private String v_dept;// 科室ID

	public String getV_code() {
		return v_code;
	}

	public void setV_code(String v_code) {
		this.v_code = v_code;
	}

	private String v_unit_phone;//单位电话
	private String d_birthday;//出生日期
	private String v_office;// 所在部门
	private String v_title;// 职称
	private String v_inturce;// 简介
	private String v_demo;// 备注
	/**
	 * Kept in the same object as the profile data, so it is serialized and copied along with it.
	 */
	private String v_code;//验证码

	public String getI_useful_status() {
		return i_useful_status;
	}

	public void setI_useful_status(String i_useful_status) {
		this.i_useful_status = i_useful_status;
	}

	public String getI_status() {
		return i_status;
	}

	public void setI_status(String i_status) {
		this.i_status = i_status;
	}

	/**
	 * Two separate status fields; setting one never changes the other, and either may be null
	 * while the other is set.
	 */
	private String i_status;//用户状态
	private String i_useful_status;//有效状态

	public String getV_password() {
		return v_password;
	}

	public void setV_password(String v_password) {
		this.v_password = v_password;
	}

	private String v_password;//密码

	public String getV_login_type() {
		return v_login_type;
	}

	public void setV_login_type(String v_login_type) {
		this.v_login_type = v_login_type;
	}

	/**
	 * Login type and both timestamps are plain text with no link between them; the class never
	 * fills in a time by itself.
	 */
	private String v_login_type;//登录类型
	private String d_reg_time;//注册时间

	public String getD_login_time() {
		return d_login_time;
	}

	public void setD_login_time(String d_login_time) {
		this.d_login_time = d_login_time;
	}

	private String d_login_time;//最后登录时间

	public String getD_reg_time() {
		return d_reg_time;
	}

	public void setD_reg_time(String d_reg_time) {
		this.d_reg_time = d_reg_time;
	}
	/**
	 * The three participation flags below are independent. Any combination is allowed, including
	 * all of them null.
	 */
	public String getI_is_outpatient() {
		return i_is_outpatient;
	}

	public void setI_is_outpatient(String i_is_outpatient) {
		this.i_is_outpatient = i_is_outpatient;
	}

	public String getI_is_emergency() {
		return i_is_emergency;
	}

	public void setI_is_emergency(String i_is_emergency) {
		this.i_is_emergency = i_is_emergency;
	}

	public String getI_is_consult() {
		return i_is_consult;
	}

	public void setI_is_consult(String i_is_consult) {
		this.i_is_consult = i_is_consult;
	}

	public String getD_accreditation_date() {
		return d_accreditation_date;
	}

	public void setD_accreditation_date(String d_accreditation_date) {
		this.d_accreditation_date = d_accreditation_date;
	}

	public String getV_accreditation() {
		return v_accreditation;
	}

	public void setV_accreditation(String v_accreditation) {
		this.v_accreditation = v_accreditation;
	}

	public String getI_sex() {
		return i_sex;
	}

	public void setI_sex(String i_sex) {
		this.i_sex = i_sex;
	}

	public String getV_card_pic() {
		return v_card_pic;
	}

	public void setV_card_pic(String v_card_pic) {
		this.v_card_pic = v_card_pic;
	}

	public String getI_level() {
		return i_level;
	}

	public void setI_level(String i_level) {
		this.i_level = i_level;
	}

	public String getI_black_num() {
		return i_black_num;
	}

	public void setI_black_num(String i_black_num) {
		this.i_black_num = i_black_num;
	}

	public String getI_online_status() {
		return i_online_status;
	}

	public void setI_online_status(String i_online_status) {
		this.i_online_status = i_online_status;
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

	public String getV_login_id() {
		return v_login_id;
	}

	public void setV_login_id(String v_login_id) {
		this.v_login_id = v_login_id;
	}

	/**
	 * Audit status, time and note are separate fields. Setting a status does not record a time or
	 * clear an earlier note.
	 */
	public String getI_audit_status() {
		return i_audit_status;
	}

	public void setI_audit_status(String i_audit_status) {
		this.i_audit_status = i_audit_status;
	}

	public String getV_audit_time() {
		return v_audit_time;
	}

	public void setV_audit_time(String v_audit_time) {
		this.v_audit_time = v_audit_time;
	}

	public String getV_audit_demo() {
		return v_audit_demo;
	}

	public void setV_audit_demo(String v_audit_demo) {
		this.v_audit_demo = v_audit_demo;
	}

	public String getV_rl_acct() {
		return v_rl_acct;
	}

	public void setV_rl_acct(String v_rl_acct) {
		this.v_rl_acct = v_rl_acct;
	}

	public String getV_rl_acctpass() {
		return v_rl_acctpass;
	}

	public void setV_rl_acctpass(String v_rl_acctpass) {
		this.v_rl_acctpass = v_rl_acctpass;
	}

	public String getV_rl_voip() {
		return v_rl_voip;
	}

	public void setV_rl_voip(String v_rl_voip) {
		this.v_rl_voip = v_rl_voip;
	}

	public String getV_rl_voippass() {
		return v_rl_voippass;
	}

	public void setV_rl_voippass(String v_rl_voippass) {
		this.v_rl_voippass = v_rl_voippass;
	}

	public String getI_source() {
		return i_source;
	}

	public void setI_source(String i_source) {
		this.i_source = i_source;
	}

	/**
	 * Static, so it needs no instance; it returns the fixed serialVersionUID constant, 6579657,
	 * the same value the serialization check uses.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
