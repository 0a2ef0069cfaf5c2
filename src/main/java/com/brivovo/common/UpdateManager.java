/*
 * Checks the server for a newer app version and installs it. checkApkInfo fetches a config value
 * of the form version~url and compares it part by part with the installed versionName. When the
 * server version is newer, it stores the value in CacheUtil, names the apk after the current time
 * and shows a confirm dialog. Confirming installs an existing download of that name or enqueues
 * one with DownloadManager, then watches it through both a completion broadcast and a content
 * observer. The first of these to see success stops watching and opens the installer, which runs
 * only for an archive of this package signed like the installed app. Callers learn the check
 * result through handler messages.
 */
package com.brivovo.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.bean.ApkInfo;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager {

	/**
	 * Content URI of this app's downloads, observed with descendants so that progress on the
	 * enqueued download triggers a status query.
	 */
	public static final Uri CONTENT_URI = Uri
			.parse("content://downloads/my_downloads");
	private DownloadChangeObserver downloadObserver;
	private static final String downloadPath = "content://downloads/my_downloads";

	private DownloadManager downloadManager = null;
	private String currentVersion = "";
	private Context c;
	private ApkInfo apkinfo;
	private String apkName = "";

	/**
	 * Handler message codes: 100 when a greater server version is found, and 99 for no newer
	 * version, a parse failure or a request failure.
	 */
	public static final int WHAT_ON_NO_GREATER_VERSION = 99;
	public static final int WHAT_ON_NEW_VERSION = 100;
	

	public UpdateManager(Context cxt) {
		this.c = cxt;
		currentVersion = getVersionName();
	}

	/**
	 * Id returned by the latest enqueue; every status query filters on it.
	 */
	private long lastDownloadId = 0;

	private void downloadShow(){

		// 安装
		new AlertDialog.Builder(c)
				.setTitle("提示")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// checkApkInfo sets apkName before this dialog is shown, so the
								// path names the download for this check.
								String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + apkName;
								File file = new File(path);
								if(file.exists()) {

									installAPK(path);
								} else {
									downloadApk();
								}

							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).setMessage("检查到新版本，是否更新？").show();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The id is only logged; the status query always uses lastDownloadId.
			long downloadId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			Log.v("tag", "" + downloadId);
			queryDownloadStatus();
		}
	};

	@SuppressLint("NewApi")
	public void downloadApk() {
		String serviceString = Context.DOWNLOAD_SERVICE;

		downloadManager = (DownloadManager) c.getSystemService(serviceString);
		// CacheUtil.apkUrl must have been set by checkApkInfo before this runs.
		Uri uri = Uri.parse(CacheUtil.apkUrl);

		// Makes sure the public Downloads directory exists, since the request writes apkName into
		// it.
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdir();

		DownloadManager.Request request = new DownloadManager.Request(uri)
				.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
						| DownloadManager.Request.NETWORK_MOBILE)
				.setAllowedOverRoaming(false)
				.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName)
				.setTitle(apkName);
		lastDownloadId = downloadManager.enqueue(request);
		// watched until it ends; a download started earlier is no longer watched
		stopWatchingDownload();
		// The receiver and observer are registered together and removed together in
		// stopWatchingDownload, which takes a non-null downloadObserver as the sign that both are
		// registered.
		c.registerReceiver(receiver, new IntentFilter(
				"android.intent.action.DOWNLOAD_COMPLETE"));

		downloadObserver = new DownloadChangeObserver(null);
		c.getContentResolver().registerContentObserver(CONTENT_URI, true,
				downloadObserver);
		Toast.makeText(c, "正在为您更新应用，请稍候...", Toast.LENGTH_LONG).show();
	}

	/** Unregisters the download's receiver and observer; false when they aren't registered. */
	private synchronized boolean stopWatchingDownload() {
		// The method is synchronized so the receiver and the observer cannot both see a non-null
		// observer and both return true.
		if (downloadObserver == null) {
			return false;
		}
		c.unregisterReceiver(receiver);
		c.getContentResolver().unregisterContentObserver(downloadObserver);
		downloadObserver = null;
		return true;
	}

	class DownloadChangeObserver extends ContentObserver {

		public DownloadChangeObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			queryDownloadStatus();
		}

	}

	@SuppressLint("NewApi")
	private void queryDownloadStatus() {
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(lastDownloadId);
		// This local c is the cursor and hides the context field within this method.
		Cursor c = downloadManager.query(query);
		if (c != null && c.moveToFirst()) {
			int status = c.getInt(c
					.getColumnIndex(DownloadManager.COLUMN_STATUS));
			int reasonIdx = c.getColumnIndex(DownloadManager.COLUMN_REASON);
			int titleIdx = c.getColumnIndex(DownloadManager.COLUMN_TITLE);
			int fileSizeIdx = c
					.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
			int bytesDLIdx = c
					.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
			String title = c.getString(titleIdx);
			// Title, sizes and reason are only logged; the status switch below decides the next
			// step.
			int fileSize = c.getInt(fileSizeIdx);
			int bytesDL = c.getInt(bytesDLIdx);
			int reason = c.getInt(reasonIdx);
			StringBuilder sb = new StringBuilder();
			sb.append(title).append("\n");
			sb.append("Downloaded ").append(bytesDL).append(" / ")
					.append(fileSize);
			Log.d("tag", sb.toString());
			switch (status) {
			// PAUSED and PENDING have no break, so they fall through and log each label down to
			// RUNNING's break; none of the three changes any state.
			case DownloadManager.STATUS_PAUSED:
				Log.v("tag", "STATUS_PAUSED");
			case DownloadManager.STATUS_PENDING:
				Log.v("tag", "STATUS_PENDING");
			case DownloadManager.STATUS_RUNNING:
				Log.v("tag", "STATUS_RUNNING");
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				// Example: the broadcast and the observer both query after success; the first call
				// to stopWatchingDownload returns true and installs, and the second gets false and
				// breaks.
				Log.v("tag", "下载完成");
				// the first to see it finished stops watching, so it is installed once
				if (!stopWatchingDownload()) {
					break;
				}
				System.out.println("down ---"+Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + apkName);
				installAPK(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + apkName);
				break;
			case DownloadManager.STATUS_FAILED:
				Log.v("tag", "STATUS_FAILED");
				// A failed download is removed from DownloadManager and watching stops; nothing is
				// retried.
				downloadManager.remove(lastDownloadId);
				stopWatchingDownload();
				break;
			}
		}
		if (c != null) {
			c.close();
		}
	}

	private void installAPK(String fileName) {
		File file = new File(fileName);
		// The install intent starts only if the file exists and passes the package and signature
		// check; otherwise nothing happens.
		if (file != null && file.exists() && isSignedLikeThisApp(fileName)) {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			c.startActivity(intent);
		}
	}

	private boolean isSignedLikeThisApp(String fileName) {
		PackageManager pm = c.getPackageManager();
		// A missing or unparsable archive gives null, and so false.
		PackageInfo archive = pm.getPackageArchiveInfo(fileName,
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| !c.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(c.getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Arrays.equals requires the same signatures in the same order.
			return installed.signatures != null
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public String getVersionName() {
		String version = "1.0";
		// 获取packagemanager的实例
		PackageManager packageManager = c.getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(c.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		CacheUtil.currentVersion = version;
		return version;
	}

	/**
	 * 检测APK更新信息
	 */
	public void checkApkInfo(final Handler handler) {

		RequestParams rp = new RequestParams();
		rp.put("name", "android_user_version");
		YzyHttpClient.get(c, HttpUrlConfig.cfg, rp,
				new AsyncHttpResponseHandler() {

					@SuppressWarnings("deprecation")
					@Override
					public void onSuccess(int statusCode, String content) {

						super.onSuccess(statusCode, content);

						// A success callback with a status other than 200 sends no message.
						if (statusCode == 200) {
							try {
								JSONObject obj = new JSONObject(content);

								// Splits data on '~': the first part is the version and the second
								// the apk url; for example "2.3.1~u" gives version 2.3.1.
								String str[] = obj.getString("data").split("~");
								apkinfo = new ApkInfo();
								apkinfo.setVnumber(str[0]);
								apkinfo.setVaddress(str[1]);

								CacheUtil.versionNo = str[0];
								CacheUtil.apkUrl = str[1];

								String newVersion[] = CacheUtil.versionNo
										.split("\\.");
								String myVersion[] = currentVersion.split("\\.");

								boolean hasNewVersion = false;
								// Compares numeric parts left to right and stops at the first
								// difference, with missing local parts counted as 0. Server 2.10
								// against local 2.9 gives 2 equal to 2, then 10 greater than 9, so
								// it is newer. Server 2.0 against local 2.0.1 ends the loop with
								// all parts equal, so it is not newer.
								for (int i = 0; i < newVersion.length; i++) {
									String ne = newVersion[i];
									// a missing local part counts as 0
									String my = i < myVersion.length ? myVersion[i] : "0";

									if (Integer.parseInt(ne) > Integer
											.parseInt(my)) {
										hasNewVersion = true;
										break;
									}
									if (Integer.parseInt(ne) < Integer
											.parseInt(my)) {
										break;
									}
								}

								if (hasNewVersion) {
									if (handler != null) {
										handler.sendEmptyMessage(WHAT_ON_NEW_VERSION);
									}
									CacheUtil.hasNewVersion = true;
									// The apk file name is the current time in milliseconds, so
									// each newer-version check downloads to a new file name.
									apkName = System.currentTimeMillis() + "";
									apkinfo.setData(obj.getString("info"));
									downloadShow();
								} else {
									if (handler != null) {
										handler.sendEmptyMessage(WHAT_ON_NO_GREATER_VERSION);
									}
								}

							} catch (JSONException e) {
								// A JSON parse failure reports no newer version to the handler.
								e.printStackTrace();
								if (handler != null) {
									handler.sendEmptyMessage(WHAT_ON_NO_GREATER_VERSION);
								}
							}
						}
					}

					// A failed request also reports no newer version.
					@SuppressWarnings("deprecation")
					@Override
					public void onFailure(Throwable th, String s) {
						super.onFailure(th, s);
						if (handler != null) {
							handler.sendEmptyMessage(WHAT_ON_NO_GREATER_VERSION);
						}
					}

				});

	}

}
