/*
 * Builds each backend endpoint URL once, when the class loads, by appending a path to HOST. It
 * also fixes the local cache and data directories under external storage. All fields are public,
 * static and mutable; CropParams and MyApplication read the directory fields directly. Since every
 * value is concatenated at class load, changing HOST afterwards leaves the endpoint strings
 * pointing at the old server.
 */
package com.brivovo.beiduodoctor.http;

import java.io.File;

import android.os.Environment;

/**
 * 后台接口地址与本地文件目录。
 * 后台地址是一个设置：系统属性 doctor.server，默认为本机。
 */
public class HttpUrlConfig {
	public static String HOST = System.getProperty("doctor.server", "http://localhost:8080/");

	/** 图片、文件的下载地址，登录后由 cfg 接口更新 */
	public static String photoDir = HOST + "photo";
	/**
	 * Concatenated once, like the other fields, so a later change to HOST does not reach it; only
	 * a direct assignment replaces it.
	 */
	public static String fileDir = HOST + "file";

	/** 本地缓存目录与数据目录 */
	public static String cacheDir = new File(Environment.getExternalStorageDirectory(), "renlevel/cache").getAbsolutePath();
	/**
	 * Resolved from Environment.getExternalStorageDirectory() at class load.
	 * MyApplication.onCreate creates this directory and cacheDir, and getVoiceStore makes its
	 * voice folder inside this one.
	 */
	public static String dataDir = new File(Environment.getExternalStorageDirectory(), "renlevel/data").getAbsolutePath();

	/**
	 * Each endpoint below is HOST plus the path exactly as the server spells it, case included
	 * (MyMsgList, getweiduMSg). These strings must be kept character for character.
	 */
	public static String addAdvice = HOST + "addAdvice";
	public static String addCustomerNote = HOST + "addCustomerNote";
	public static String addDoctorNote = HOST + "addDoctorNote";
	public static String addMyFriend = HOST + "addMyFriend";
	public static String cfg = HOST + "cfg";
	public static String changePwd = HOST + "changePwd";
	public static String changeStatus = HOST + "changeStatus";
	public static String checkHealthReport = HOST + "checkHealthReport";
	public static String checkInfo = HOST + "checkInfo";
	public static String clickFriend = HOST + "clickFriend";
	public static String clickMsg = HOST + "clickMsg";
	public static String consult = HOST + "consult";
	public static String createrisapply = HOST + "createrisapply";
	public static String delAdvice = HOST + "delAdvice";
	public static String delAllmyfriend = HOST + "delAllmyfriend";
	public static String delinformation = HOST + "delinformation";
	public static String delMyConsult = HOST + "delMyConsult";
	public static String delmyfriend = HOST + "delmyfriend";
	public static String demand = HOST + "demand";
	public static String forgetGetVeri = HOST + "forgetGetVeri";
	public static String get_device_data = HOST + "get_device_data";
	public static String get_medical_org = HOST + "get_medical_org";
	public static String getApplyfriend = HOST + "getApplyfriend";
	public static String getConsult = HOST + "getConsult";
	public static String getDepartment = HOST + "getDepartment";
	public static String getDoctorCardType = HOST + "getDoctorCardType";
	public static String getMyFriend = HOST + "getMyFriend";
	public static String getPositionTitle = HOST + "getPositionTitle";
	public static String getProductList = HOST + "getProductList";
	public static String getSpec = HOST + "getSpec";
	public static String getSuggestProduct = HOST + "getSuggestProduct";
	public static String gettips_reply = HOST + "gettips_reply";
	public static String getUserProduct = HOST + "getUserProduct";
	public static String getversion = HOST + "getversion";
	public static String getweiduMSg = HOST + "getweiduMSg";
	public static String isapplyfriend = HOST + "isapplyfriend";
	public static String isMyFriend = HOST + "isMyFriend";
	public static String keshiFriendQuanxian = HOST + "keshiFriendQuanxian";
	public static String login = HOST + "login";
	public static String logout = HOST + "logout";
	public static String myAdviceList = HOST + "myAdviceList";
	public static String myAppointmentList = HOST + "myAppointmentList";
	public static String myConsultList = HOST + "myConsultList";
	public static String myCustomerList = HOST + "myCustomerList";
	public static String MyMsgList = HOST + "MyMsgList";
	public static String myRecommendList = HOST + "myRecommendList";
	public static String register = HOST + "register";
	public static String reply = HOST + "reply";
	public static String smscode = HOST + "smscode";
	public static String submitisfriend = HOST + "submitisfriend";
	public static String workTableList = HOST + "workTableList";
}
