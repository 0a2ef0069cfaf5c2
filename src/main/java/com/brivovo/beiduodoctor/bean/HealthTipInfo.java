/*
 * Holds one tip: its ids, content, notification day and cycle, send status, an input marker, and
 * the HealthProductInfo list tied to it. The three-argument constructor fills only the
 * notification and status fields, and the no-argument one leaves everything at defaults; setters
 * then fill the rest unchecked.
 */
package com.brivovo.beiduodoctor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HealthTipInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * tipid and suggestid are not set here.
	 */
	public HealthTipInfo(String notifyday, String notifycycle, int istatus) {
		super();
		this.notifyday = notifyday;
		this.notifycycle = notifycycle;
		this.istatus = istatus;
	}

	/**
	 * Needed explicitly, since the three-argument constructor suppresses Java's implicit default
	 * constructor.
	 */
	public HealthTipInfo() {
		super();
	}

	private int tipid;// tips ID
	private String suggestid;// 建议id
	private String tipcontent;// tips 内容
	private String notifyday;// 几天提示一次，为空，或者408，程序要给出对应的文字，示例【四天提示一次】
	private int istatus;// 发送状态（1=发送状态，0=草稿状态，init）
	/**
	 * The explicit 0 matches Java's int default, so an unset marker and one set to 0 read the
	 * same.
	 */
	private int isok = 0;//是否输入了数据
	private String notifycycle;//提示周期，1=一次性通知，4=周期通知
	/**
	 * 该tips推荐的产品
	 */
	private ArrayList<HealthProductInfo> productlist = new ArrayList<HealthProductInfo>();

	public int getIsok() {
		return isok;
	}

	public void setIsok(int isok) {
		this.isok = isok;
	}

	public int getTipid() {
		return tipid;
	}

	public void setTipid(int tipid) {
		this.tipid = tipid;
	}

	public String getSuggestid() {
		return suggestid;
	}

	public void setSuggestid(String suggestid) {
		this.suggestid = suggestid;
	}

	public int getIstatus() {
		return istatus;
	}

	public void setIstatus(int istatus) {
		this.istatus = istatus;
	}

	public String getTipcontent() {
		return tipcontent;
	}

	public void setTipcontent(String tipcontent) {
		this.tipcontent = tipcontent;
	}

	public String getNotifyday() {
		return notifyday;
	}

	public void setNotifyday(String notifyday) {
		this.notifyday = notifyday;
	}

	public String getNotifycycle() {
		return notifycycle;
	}

	public void setNotifycycle(String notifycycle) {
		this.notifycycle = notifycycle;
	}

	/**
	 * Returns the same list object the setter stored, or the empty list on a new tip, so edits by
	 * the caller change this tip's products.
	 */
	public ArrayList<HealthProductInfo> getProductlist() {
		return productlist;
	}

	public void setProductlist(ArrayList<HealthProductInfo> productlist) {
		this.productlist = productlist;
	}

}
