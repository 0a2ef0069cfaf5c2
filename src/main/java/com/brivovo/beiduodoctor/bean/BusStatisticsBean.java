/*
 * Holds one row of business statistics: a date plus three satisfied and three discontent figures.
 * All seven values are strings, so any parsing or arithmetic is left to whoever reads them, and a
 * value never set stays null.
 */
package com.brivovo.beiduodoctor.bean;

/**
 * 业务统计的一行: the date, three satisfied counts and three discontent counts, all as text.
 */
public class BusStatisticsBean {

	/**
	 * Date kept as text in whatever form it was given; nothing here checks or parses it.
	 */
	private String busDate;
	private String satisfied1;
	private String satisfied2;
	private String satisfied3;
	private String discontent1;
	private String discontent2;
	private String discontent3;

	public String getBusDate() {
		return busDate;
	}

	public void setBusDate(String busDate) {
		this.busDate = busDate;
	}

	public String getSatisfied1() {
		return satisfied1;
	}

	public void setSatisfied1(String satisfied1) {
		this.satisfied1 = satisfied1;
	}

	public String getSatisfied2() {
		return satisfied2;
	}

	public void setSatisfied2(String satisfied2) {
		this.satisfied2 = satisfied2;
	}

	public String getSatisfied3() {
		return satisfied3;
	}

	public void setSatisfied3(String satisfied3) {
		this.satisfied3 = satisfied3;
	}

	public String getDiscontent1() {
		return discontent1;
	}

	public void setDiscontent1(String discontent1) {
		this.discontent1 = discontent1;
	}

	public String getDiscontent2() {
		return discontent2;
	}

	public void setDiscontent2(String discontent2) {
		this.discontent2 = discontent2;
	}

	public String getDiscontent3() {
		return discontent3;
	}

	public void setDiscontent3(String discontent3) {
		this.discontent3 = discontent3;
	}
}
