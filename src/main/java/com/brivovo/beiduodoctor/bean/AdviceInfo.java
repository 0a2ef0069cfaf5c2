/*
 * Holds one health advice: its id and title, the customer's id and name, start and end dates kept
 * as text, the number of days it lasts, a product id and its list of tips. Being Serializable lets
 * it be put whole into an Intent or Bundle. The fields are plain get and set pairs with no checks
 * between them, so nothing ties continuedays to the two dates.
 */
package com.brivovo.beiduodoctor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 健康建议. startdate and enddate are the server's dates as strings of milliseconds.
 */
public class AdviceInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String adviceid;// 建议id
	private String advicetitle;// 建议标题
	private int userid;// 客户id
	private String username;// 客户姓名
	private String startdate;// 开始日期
	private String enddate;// 结束日期
	private int continuedays;// 持续天数
	private String productid;// 产品id
	/**
	 * Starts as an empty list, so getAdvicelist returns non-null until setAdvicelist is given
	 * null.
	 */
	private ArrayList<HealthTipInfo> advicelist = new ArrayList<HealthTipInfo>();// 建议的tips

	public String getAdviceid() {
		return adviceid;
	}

	public void setAdviceid(String adviceid) {
		this.adviceid = adviceid;
	}

	public String getAdvicetitle() {
		return advicetitle;
	}

	public void setAdvicetitle(String advicetitle) {
		this.advicetitle = advicetitle;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public int getContinuedays() {
		return continuedays;
	}

	public void setContinuedays(int continuedays) {
		this.continuedays = continuedays;
	}

	/**
	 * Product id can be set here, but the class has no getter for it.
	 */
	public void setProductid(String productid) {
		this.productid = productid;
	}

	public ArrayList<HealthTipInfo> getAdvicelist() {
		return advicelist;
	}

	public void setAdvicelist(ArrayList<HealthTipInfo> advicelist) {
		this.advicelist = advicelist;
	}
}
