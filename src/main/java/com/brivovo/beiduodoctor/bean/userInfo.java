/*
 * Holds one user's profile record as private String fields paired with getters and setters that
 * store and return values as given. Values that look numeric or boolean, such as sex, status or
 * the friend flag, are still text. Callers compare them with equals and parse them themselves,
 * since nothing here converts or validates them. Like doctorInfo, it implements Serializable with
 * its own fixed serialVersionUID, and its fields can be set in any order.
 */
package com.brivovo.beiduodoctor.bean;

import java.io.Serializable;

public class userInfo implements Serializable {

	/**
	 * Changing this constant makes previously serialized userInfo objects fail to read with
	 * InvalidClassException. Fields added while it stays the same simply read back as null.
	 */
	private static final long serialVersionUID = 6579659L;

	private String v_user_id;
	private String v_name;
	private String i_sex;
	private String d_birthday;
	private String v_unit;
	private String v_address;
	private String i_status;
	private String v_health;
	private String v_qq_openid;
	/**
	 * Every field from here down is a String, including those holding history, region and degree
	 * values, so none has a numeric default; each reads null until set.
	 */
	private String i_market;
	/**
	 * 病史
	 */
	private String i_bingshi;
	/**
	 * 县
	 */
	private String i_county;
	/**
	 * 学位
	 */
	private String i_degree;
	/**
	 * 职业
	 */
	private String i_profession;
	/**
	 * Kept separate from i_province; setting one never affects the other.
	 */
	private String i_nativeprovince;
	/**
	 * 省份
	 */
	private String i_province;
	/**
	 * 药史
	 */
	private String i_yaoshi;
	/**
	 * 会诊卡
	 */
	private String v_card;
	/**
	 * 医生是否是好友
	 */
	private String v_isfriend;
	/**
	 * 专科
	 */
	private String zhuanKe;

	/**
	 * These accessors come before the declaration of v_invited below. Java allows methods to use
	 * fields declared later, so the order is harmless.
	 */
	public String getV_invited() {
		return v_invited;
	}

	public void setV_invited(String v_invited) {
		this.v_invited = v_invited;
	}

	/**
	 * 邀请码
	 */
	private String v_invited;
	/**
	 * 手机号
	 */
	private String v_phone;

	/**
	 * 融联账号
	 */
	private String v_rl_acct;
	/**
	 * 融联账号密码
	 */
	private String v_rl_acctpass;

	/**
	 * The four v_rl_ accessor pairs sit between two groups of field declarations. Each pair
	 * touches only its own field, so setting the account leaves the voip values as they were.
	 */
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

	/**
	 * 融联voip
	 */
	private String v_rl_voip;
	/**
	 * 融联密码
	 */
	private String v_rl_voippass;

	public String getV_phone() {
		return v_phone;
	}

	public void setV_phone(String v_phone) {
		this.v_phone = v_phone;
	}

	/**
	 * Static, so it can be called without an instance; it returns 6579659, the constant that
	 * serialization compares when reading a stored userInfo.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getV_user_id() {
		return v_user_id;
	}

	public void setV_user_id(String v_user_id) {
		this.v_user_id = v_user_id;
	}

	public String getV_name() {
		return v_name;
	}

	public void setV_name(String v_name) {
		this.v_name = v_name;
	}

	public String getI_sex() {
		return i_sex;
	}

	public void setI_sex(String i_sex) {
		this.i_sex = i_sex;
	}

	public String getD_birthday() {
		return d_birthday;
	}

	public void setD_birthday(String d_birthday) {
		this.d_birthday = d_birthday;
	}

	public String getV_unit() {
		return v_unit;
	}

	public void setV_unit(String v_unit) {
		this.v_unit = v_unit;
	}

	public String getV_address() {
		return v_address;
	}

	public void setV_address(String v_address) {
		this.v_address = v_address;
	}

	public String getI_status() {
		return i_status;
	}

	public void setI_status(String i_status) {
		this.i_status = i_status;
	}

	public String getV_health() {
		return v_health;
	}

	public void setV_health(String v_health) {
		this.v_health = v_health;
	}

	public String getV_qq_openid() {
		return v_qq_openid;
	}

	public void setV_qq_openid(String v_qq_openid) {
		this.v_qq_openid = v_qq_openid;
	}

	public String getI_market() {
		return i_market;
	}

	public void setI_market(String i_market) {
		this.i_market = i_market;
	}

	public String getI_bingshi() {
		return i_bingshi;
	}

	public void setI_bingshi(String i_bingshi) {
		this.i_bingshi = i_bingshi;
	}

	public String getI_county() {
		return i_county;
	}

	public void setI_county(String i_county) {
		this.i_county = i_county;
	}

	public String getI_degree() {
		return i_degree;
	}

	public void setI_degree(String i_degree) {
		this.i_degree = i_degree;
	}

	public String getI_profession() {
		return i_profession;
	}

	public void setI_profession(String i_profession) {
		this.i_profession = i_profession;
	}

	public String getI_nativeprovince() {
		return i_nativeprovince;
	}

	public void setI_nativeprovince(String i_nativeprovince) {
		this.i_nativeprovince = i_nativeprovince;
	}

	public String getI_province() {
		return i_province;
	}

	public void setI_province(String i_province) {
		this.i_province = i_province;
	}

	public String getI_yaoshi() {
		return i_yaoshi;
	}

	public void setI_yaoshi(String i_yaoshi) {
		this.i_yaoshi = i_yaoshi;
	}

	public String getV_card() {
		return v_card;
	}

	public void setV_card(String v_card) {
		this.v_card = v_card;
	}

	/**
	 * The friend flag is text, so a check against it must use equals, and a null value means it
	 * was never set rather than false.
	 */
	public String getV_isfriend() {
		return v_isfriend;
	}

	public void setV_isfriend(String v_isfriend) {
		this.v_isfriend = v_isfriend;
	}

	/**
	 * This is the only camel-case field name in the class. Under JavaBeans naming, getZhuanKe and
	 * setZhuanKe expose a property called zhuanKe, matching the field.
	 */
	public String getZhuanKe() {
		return zhuanKe;
	}

	public void setZhuanKe(String zhuanKe) {
		this.zhuanKe = zhuanKe;
	}
}
