/*
 * Holds one team's display data: a name, an introduction, a photo, a hospital, a department and an
 * office id, all as private Strings that plain accessors store and return unchanged. It does not
 * implement Serializable. Unlike doctorInfo, Java object serialization rejects it with
 * NotSerializableException.
 */
package com.brivovo.beiduodoctor.bean;

public class myteamInfo {

	public String getV_office_id() {
		return v_office_id;
	}

	public void setV_office_id(String v_office_id) {
		this.v_office_id = v_office_id;
	}

	/**
	 * Declared after its accessors, which Java permits; it stays null until setV_office_id is
	 * called.
	 */
	private String v_office_id;
	/**
	 * 团队名称
	 */
	private String myWorkname;
	/**
	 * 简介
	 */
	private String myWorkjianjie;
	/**
	 * 图片
	 */
	private String myWorkPhoto;
	/**
	 * 所属医院
	 */
	private String myTeamhospital;
	/**
	 * 科室
	 */
	private String myTeamkeshi;

	public String getMyWorkname() {
		return myWorkname;
	}

	public void setMyWorkname(String myWorkname) {
		this.myWorkname = myWorkname;
	}

	public String getMyWorkjianjie() {
		return myWorkjianjie;
	}

	public void setMyWorkjianjie(String myWorkjianjie) {
		this.myWorkjianjie = myWorkjianjie;
	}

	public String getMyWorkPhoto() {
		return myWorkPhoto;
	}

	public void setMyWorkPhoto(String myWorkPhoto) {
		this.myWorkPhoto = myWorkPhoto;
	}

	public String getMyTeamhospital() {
		return myTeamhospital;
	}

	public void setMyTeamhospital(String myTeamhospital) {
		this.myTeamhospital = myTeamhospital;
	}

	public String getMyTeamkeshi() {
		return myTeamkeshi;
	}

	public void setMyTeamkeshi(String myTeamkeshi) {
		this.myTeamkeshi = myTeamkeshi;
	}
}
