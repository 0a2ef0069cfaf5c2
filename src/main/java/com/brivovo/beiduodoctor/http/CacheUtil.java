/*
 * Keeps the logged-in doctor's profile, session token and settings in static fields that any class
 * can read or change. It also holds the screen size, app update details and the calling service's
 * server settings. Nothing here fills or resets these fields; their starting values stand for no
 * doctor logged in.
 */
package com.brivovo.beiduodoctor.http;

import java.util.ArrayList;
import java.util.List;

import com.brivovo.beiduodoctor.bean.RongLianCfgBean;
import com.brivovo.beiduodoctor.bean.UserBean;

/**
 * 登录医生的状态，登录时填入，注销时清空
 */
public class CacheUtil {
	public static boolean isLogin = false;
	public static String token = "";
	/**
	 * Sent as v_doctor_id by the friend list request, so before login that request carries 0.
	 */
	public static int userid = 0;
	public static String userName = "";
	public static String userPhone = "";
	public static int login_status = 0;
	public static String profession = "";
	public static String introduce = "";
	public static String i_sex = "";
	/** 审核状态，2为未提交 */
	public static int i_status = 2;
	public static int part = 0;
	public static String officeId = "";
	public static String positiontitle = "";
	public static String ordname = "";
	public static String departmentname = "";
	public static String headimgname = "";
	public static String headimgpath = "";
	public static boolean hasChangeHead = false;
	public static String birthday = "";
	public static String accreditation = "";
	public static String v_isappend_friend = "";
	public static String rlVoip = "";
	public static UserBean user;

	public static int healthUserid;
	public static int currentRadioFlag = 0;
	public static int phoneWidth;
	public static int phoneheight;

	// 版本更新
	public static String currentVersion = "";
	public static String versionNo = "";
	public static String apkUrl = "";
	public static String apkName = "";
	public static boolean hasNewVersion = false;
	public static long lastDownloadId;

	// 容联云通讯配置
	public static String ronglianServer = "";
	public static String ronglianPort = "";
	/**
	 * Starts as an empty list rather than null, so it can be walked before any settings arrive.
	 */
	public static List<RongLianCfgBean> rongLianCfgBean = new ArrayList<RongLianCfgBean>();
}
