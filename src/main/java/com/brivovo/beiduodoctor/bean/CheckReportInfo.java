package com.brivovo.beiduodoctor.bean;

import java.io.Serializable;

/**
 * 检查报告: when it was made, what it says and its picture (iv_healthjianlu and iv_healthjianlu1
 * are the two picture fields, both set from the report's file).
 */
public class CheckReportInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String date;
	private String content;
	private String iv_healthjianlu;
	private String iv_healthjianlu1;

	/**
	 * date and content have no setters, so they are fixed once constructed; the picture fields
	 * stay null until set.
	 */
	public CheckReportInfo(String date, String content) {
		this.date = date;
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public String getContent() {
		return content;
	}

	public String getIv_healthjianlu() {
		return iv_healthjianlu;
	}

	public void setIv_healthjianlu(String iv_healthjianlu) {
		this.iv_healthjianlu = iv_healthjianlu;
	}

	/**
	 * This field has a setter but no getter.
	 */
	public void setIv_healthjianlu1(String iv_healthjianlu1) {
		this.iv_healthjianlu1 = iv_healthjianlu1;
	}
}
