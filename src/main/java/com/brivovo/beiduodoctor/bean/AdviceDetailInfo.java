/*
 * Holds one advice record as plain mutable state: a date, the customer and doctor notes, the
 * identifiers and a flag, plus the list of HealthTipInfo items attached to it, each of which
 * carries its own suggestid string. Every accessor reads or writes one field with no checks.
 */
package com.brivovo.beiduodoctor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AdviceDetailInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String date;
	/**
	 * The getter and setter pass this list reference through unchanged, so a caller that edits the
	 * returned list edits this bean; it stays null until set.
	 */
	private ArrayList<HealthTipInfo> tiplist;
	private String customernote;
	private String doctornote;
	private int customerid;
	private String suggestid;
	private int flag;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getCustomerid() {
		return customerid;
	}

	public void setCustomerid(int customerid) {
		this.customerid = customerid;
	}

	public String getSuggestid() {
		return suggestid;
	}

	public void setSuggestid(String suggestid) {
		this.suggestid = suggestid;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public ArrayList<HealthTipInfo> getTiplist() {
		return tiplist;
	}

	public void setTiplist(ArrayList<HealthTipInfo> tiplist) {
		this.tiplist = tiplist;
	}

	public String getCustomernote() {
		return customernote;
	}

	public void setCustomernote(String customernote) {
		this.customernote = customernote;
	}

	public String getDoctornote() {
		return doctornote;
	}

	public void setDoctornote(String doctornote) {
		this.doctornote = doctornote;
	}
}
