/*
 * Application subclass that, on start, fills shared statics: settings preferences, the download
 * manager, default image options and screen size in CacheUtil. It also initialises the global
 * ImageLoader and creates the cache and data directories. It keeps the single instance, a list of
 * activities registered through addActivity, and the logged-in user. The static fields and getters
 * are only filled once onCreate has run.
 */
package com.brivovo.common;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.brivovo.beiduodoctor.bean.UserBean;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用：保存设置、登录用户、打开的界面，并初始化图片加载
 */
public class MyApplication extends Application {
	/**
	 * Set in onCreate; getInstance returns null before then.
	 */
	private static MyApplication instance;
	public static SharedPreferences yzy_setting_config;
	public static DisplayImageOptions options;
	public static DownloadManager mDownloadManager;

	private List<Activity> activityList = new LinkedList<Activity>();
	private UserBean user;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		yzy_setting_config = getSharedPreferences("yzy_setting_config", Context.MODE_PRIVATE);
		mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
		// ImageLoader has to be initialised before any image is displayed; these options become
		// the default for display calls that pass none.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(options).build());
		DisplayMetrics dm = getResources().getDisplayMetrics();
		CacheUtil.phoneWidth = dm.widthPixels;
		CacheUtil.phoneheight = dm.heightPixels;
		new File(HttpUrlConfig.cacheDir).mkdirs();
		new File(HttpUrlConfig.dataDir).mkdirs();
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance.getApplicationContext();
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** 最近打开且未关闭的界面 */
	public Activity currentActivity() {
		// Scans from the newest entry back, skipping activities that are finishing. Entries are
		// removed only by finishAllActivity, so finished activities stay in the list.
		for (int i = activityList.size() - 1; i >= 0; i--) {
			if (!activityList.get(i).isFinishing()) {
				return activityList.get(i);
			}
		}
		return null;
	}

	public void finishAllActivity() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Cleared after each activity is finished, so currentActivity returns null until a new one
		// is added.
		activityList.clear();
	}

	public UserBean getUserBean() {
		return user;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	/** 语音、附件的保存目录 */
	public File getVoiceStore() {
		File dir = new File(HttpUrlConfig.dataDir, "voice");
		// mkdirs runs on each call, so the folder exists even if it was deleted after start.
		dir.mkdirs();
		return dir;
	}
}
