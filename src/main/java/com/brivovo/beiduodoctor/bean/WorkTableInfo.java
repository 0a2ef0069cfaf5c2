/*
 * Holds one workbench row of nine String values, a date plus counts, which plain accessors store
 * and return unchanged. Nothing parses or totals them, so a count arrives and leaves in whatever
 * text form the caller used. Java serialization with the fixed id 1 reads an instance back as long
 * as that id stays the same.
 */
package com.brivovo.beiduodoctor.bean;

import java.io.Serializable;

public class WorkTableInfo implements Serializable{
	
	/**
	 * 工作台的线上线下的接诊情况
	 */
	private static final long serialVersionUID = 1L;
	private String consultonline;
	private String consultoffline;
	private String badonline;
	private String badoffline;
	private String date;
	/**
	 * Counts are Strings, so a caller must parse them before adding; Integer.parseInt throws on
	 * null or non-numeric text.
	 */
	private String counsult_sum;	// 问诊
	private String dating_sum;	// 约定
	
	/**
	 * Accessor names copy these field spellings exactly, so renaming a field means renaming its
	 * getter and setter too.
	 */
	private String cousult_bad_sum;	// 问诊不良反应
	private String datting_bad_num;	// 约定不良反应
	
	
	public String getCounsult_sum() {
		return counsult_sum;
	}
	public void setCounsult_sum(String counsult_sum) {
		this.counsult_sum = counsult_sum;
	}
	public String getDating_sum() {
		return dating_sum;
	}
	public void setDating_sum(String dating_sum) {
		this.dating_sum = dating_sum;
	}
	public String getCousult_bad_sum() {
		return cousult_bad_sum;
	}
	public void setCousult_bad_sum(String cousult_bad_sum) {
		this.cousult_bad_sum = cousult_bad_sum;
	}
	
	public String getDatting_bad_num() {
		return datting_bad_num;
	}
	public void setDatting_bad_num(String datting_bad_num) {
		this.datting_bad_num = datting_bad_num;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getConsultonline() {
		return consultonline;
	}
	public void setConsultonline(String consultonline) {
		this.consultonline = consultonline;
	}
	public String getConsultoffline() {
		return consultoffline;
	}
	public void setConsultoffline(String consultoffline) {
		this.consultoffline = consultoffline;
	}

	public String getBadonline() {
		return badonline;
	}
	public void setBadonline(String badonline) {
		this.badonline = badonline;
	}
	public String getBadoffline() {
		return badoffline;
	}
	public void setBadoffline(String badoffline) {
		this.badoffline = badoffline;
	}
}
