package com.brivovo.beiduodoctor.bean;

import java.io.Serializable;

/**
 * 检查报告: when it was made and what it says.
 */
public class CheckReportInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String date;
	private String content;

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
}
