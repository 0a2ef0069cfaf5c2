/*
 * Carries a team name and two office-related Strings through plain accessors with no checks, so
 * unset fields stay null. Like myteamInfo, it is not Serializable.
 */
package com.brivovo.beiduodoctor.bean;

public class teamInfo {

	/**
	 * 科室ID
	 */
	private String office_id;
	/**
	 * 团队名称
	 */
	private String add_team_name;
	public String getV_office_unit() {
		return v_office_unit;
	}

	public void setV_office_unit(String v_office_unit) {
		this.v_office_unit = v_office_unit;
	}

	/**
	 * Independent of office_id; setting one never updates the other.
	 */
	private String v_office_unit;

	public String getOffice_id() {
		return office_id;
	}

	public void setOffice_id(String office_id) {
		this.office_id = office_id;
	}

	public String getAdd_team_name() {
		return add_team_name;
	}

	public void setAdd_team_name(String add_team_name) {
		this.add_team_name = add_team_name;
	}
}
