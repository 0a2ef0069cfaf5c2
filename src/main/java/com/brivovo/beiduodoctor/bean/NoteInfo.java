/*
 * Holds one note on a customer: the writing doctor's name, the date as text and the note's text.
 * It can be built already filled in, or built empty and then set field by field, and being
 * Serializable it can be passed whole between screens.
 */
package com.brivovo.beiduodoctor.bean;

import java.io.Serializable;

/**
 * 客户的记录: who wrote it, the day (yyyy-MM-dd) and the text.
 */
public class NoteInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String doctorname;
	private String date;
	private String notecontent;

	public NoteInfo(String doctorname, String date, String notecontent) {
		this.doctorname = doctorname;
		this.date = date;
		this.notecontent = notecontent;
	}

	public NoteInfo() {
	}

	public String getDoctorname() {
		return doctorname;
	}

	public void setDoctorname(String doctorname) {
		this.doctorname = doctorname;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getNotecontent() {
		return notecontent;
	}

	public void setNotecontent(String notecontent) {
		this.notecontent = notecontent;
	}
}
