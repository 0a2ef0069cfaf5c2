/*
 * Gathers startup and update helpers that call the server through YzyHttpClient and keep their
 * results in static fields of CacheUtil and HttpUrlConfig. Each config fetch stores a value only
 * when the reply is HTTP 200 with JSON status 1, and does nothing on failure. The update flow runs
 * checkApkInfo, downloadShow, downloadApk, queryDownloadStatus, then installAPK. Along the way the
 * check records the APK URL and file name, the dialog saves its context in mContext, and the
 * DownloadManager id goes into CacheUtil.lastDownloadId. Both the completion broadcast and the
 * content observer re-query that id before installing.
 */
package com.brivovo.beiduodoctor.util;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.MainHomeActivity;
import com.brivovo.beiduodoctor.bean.ApkInfo;
import com.brivovo.beiduodoctor.bean.RongLianCfgBean;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.common.MyApplication;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RenlevelDoctorUtils {
	/**
	 * Each entry of the reply's data array is parsed by Gson as a RongLianCfgBean and appended to
	 * CacheUtil.rongLianCfgBean. Its description is also copied to ronglianServer or ronglianPort
	 * when its code names one of them.
	 */
	public static void getCCPCfg(final Context context) {
		RequestParams params = new RequestParams();
		params.put("name", "ronglianapi");
		params.put("list", "1");
		YzyHttpClient.get(context, HttpUrlConfig.cfg, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] header, byte[] bContent) {
				if (statusCode == 200) {
					try {
						String content = new String(bContent, "UTF-8");
						JSONObject obj = new JSONObject(content);
						int state = obj.getInt("status");
						if (state == 1) {
							JSONArray dataList = obj.getJSONArray("data");
							Gson gson = new Gson();
							for (int i = 0; i < dataList.length(); i++) {
								RongLianCfgBean clb = gson.fromJson(dataList.getString(i), RongLianCfgBean.class);
								if ("ronglianServer".equals(clb.getV_dic_code())) {
									CacheUtil.ronglianServer = clb.getV_dic_desc();
								} else if ("ronglianPort".equals(clb.getV_dic_code())) {
									CacheUtil.ronglianPort = clb.getV_dic_desc();
								}
								CacheUtil.rongLianCfgBean.add(clb);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] header, byte[] bContent, Throwable error) {
			}
		});
	}
	
	/**
	 * Fetches the "filepath" setting into HttpUrlConfig.fileDir; getPhotoPath also writes fileDir,
	 * so whichever reply arrives last decides it.
	 */
	public static void getFilePath(final Context context){
		RequestParams params = new RequestParams();
		params.put("name", "filepath");
		YzyHttpClient.get(context, HttpUrlConfig.cfg, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] header,
							byte[] bContent) {
						if (statusCode == 200) {
							try {
								String content = new String(bContent, "UTF-8");
								JSONObject obj = new JSONObject(content);
								int state = obj.getInt("status");
								if (state == 1) {
									HttpUrlConfig.fileDir = obj.getString("data");
								} 
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] header, byte[] bContent,
							Throwable error) {
					}
				});
	}

	/**
	 * Stores the "imgpath" value in both photoDir and fileDir.
	 */
	public static void getPhotoPath(final Context context){
		RequestParams params = new RequestParams();
		params.put("name", "imgpath");
		YzyHttpClient.get(context, HttpUrlConfig.cfg, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] header,
							byte[] bContent) {
						if (statusCode == 200) {
							try {
								String content = new String(bContent, "UTF-8");
								JSONObject obj = new JSONObject(content);
								int state = obj.getInt("status");
								if (state == 1) {
									HttpUrlConfig.photoDir = obj.getString("data");
									HttpUrlConfig.fileDir = obj.getString("data");
								} 
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] header, byte[] bContent,
							Throwable error) {
					}
				});
	}
	
	/**
	 * Falls back to "1.0" when the package lookup fails, and caches the result in
	 * CacheUtil.currentVersion either way.
	 */
	public static String getVersionName(Context context) {
		String version = "1.0";
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		CacheUtil.currentVersion = version;
		return version;
	}

	/**
	 * Expects data as "<version>~<apk url>" and compares its first three dot-separated parts
	 * numerically with currentVersion, major first. Example: server 2.1.0 against local 2.0.5 ties
	 * on 2, then 1 > 0, so the dialog shows; 2.0.5 against 2.0.5 sends message 6 to
	 * MainHomeActivity. If the server is older, or either side has under three parts, nothing
	 * happens.
	 */
	public static void checkApkInfo(final Context context,
			final String currentVersion, final String phone) {
		RequestParams params = new RequestParams();
		params.put("name", "android_doct_version");
		YzyHttpClient.get(context, HttpUrlConfig.getversion, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] header, byte[] bContent) {
						if (statusCode == 200) {
							try {
								String content = new String(bContent, "UTF-8");
								JSONObject obj = new JSONObject(content);
								// A reply without "~" makes split[1] throw, and non-numeric parts
								// make parseInt throw; both reach the last catch and are only
								// logged.
								String[] split = obj.getString("data").split("~");
								ApkInfo apkinfo = new ApkInfo();
								apkinfo.setVnumber(split[0]);
								apkinfo.setVaddress(split[1]);
								CacheUtil.versionNo = split[0];
								CacheUtil.apkUrl = split[1];
								
								String[] serverVer = CacheUtil.versionNo.split("\\.");
								String[] localVer = currentVersion.split("\\.");
								
								if (EmptyUtil.IsNotEmpty(CacheUtil.versionNo)
										&& EmptyUtil.IsNotEmpty(currentVersion) 
										&& serverVer.length >= 3  && localVer.length >= 3 ) {
									if(Integer.parseInt(serverVer[0]) > Integer.parseInt(localVer[0])){
										CacheUtil.hasNewVersion = true;
										// A fresh millisecond timestamp becomes the file name and
										// notification title that downloadShow, downloadApk and
										// queryDownloadStatus all rely on.
										CacheUtil.apkName = System.currentTimeMillis() + "";
										apkinfo.setData(obj.getString("info"));
										downloadShow(context);
									}else if(Integer.parseInt(serverVer[0]) == Integer.parseInt(localVer[0])){
										if(Integer.parseInt(serverVer[1]) > Integer.parseInt(localVer[1])){
											CacheUtil.hasNewVersion = true;
											CacheUtil.apkName = System.currentTimeMillis() + "";
											apkinfo.setData(obj.getString("info"));
											downloadShow(context);
										}else if(Integer.parseInt(serverVer[1]) == Integer.parseInt(localVer[1])){
											if(Integer.parseInt(serverVer[2]) > Integer.parseInt(localVer[2])){
												CacheUtil.hasNewVersion = true;
												CacheUtil.apkName = System.currentTimeMillis() + "";
												apkinfo.setData(obj.getString("info"));
												downloadShow(context);
											}else{
												// Requires the context to be a MainHomeActivity; any
												// other context throws ClassCastException, which the
												// final catch logs.
												MainHomeActivity activity = (MainHomeActivity)context;
												activity.mMainHandler.sendEmptyMessage(6);
											}
										}
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
	@SuppressWarnings("deprecation")
	public static void downloadShow(final Context context) {
		// installAPK and isSignedAsThisApp take no context and read this field, so this must run
		// before them.
		mContext = context;
		new AlertDialog.Builder(context)
				.setTitle("提示")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								
							// Installs at once when a file with the current apkName already sits
							// in public Downloads, otherwise starts the download.
							String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/"+CacheUtil.apkName;
							File file = new File(path);
							if (file.exists()) {
								RenlevelDoctorUtils.installAPK(path);
							}else {
								RenlevelDoctorUtils.downloadApk(context);
							}
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						}).setMessage("检查到新版本，是否更新？")
				.show();
	}
	
	/**
	 * Queues the APK from CacheUtil.apkUrl into public Downloads under CacheUtil.apkName, over
	 * Wi-Fi or mobile but not roaming. It then registers both the completion receiver and the
	 * observer, so either can trigger queryDownloadStatus.
	 */
	public static void downloadApk(Context context) {
		
		Uri uri = Uri.parse(CacheUtil.apkUrl);
		String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
				+"";
		File fileMD =new File(path);
		// Creates the Downloads directory when absent so the destination set below has a parent.
		fileMD.mkdir();
		DownloadManager.Request req = new DownloadManager.Request(uri);
		// 设置通知栏标题
		req.setTitle(CacheUtil.apkName);
		req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
		// 设置漫游状态下是否可以下载
		req.setAllowedOverRoaming(false);
		// 设置保存的路径
		req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, CacheUtil.apkName);

		// A later call overwrites this id, so only the newest download is tracked.
		CacheUtil.lastDownloadId = MyApplication.mDownloadManager.enqueue(req);

		// 注册一个广播来监听下载的状态
		context.registerReceiver(receiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));

		// With a null handler, onChange is delivered on a binder thread rather than a Looper.
		mDownloadObserver = new DownloadChangeObserver(null);
		// Passing true also reports changes to descendant URIs, so each progress update of any
		// download calls onChange.
		context.getContentResolver().registerContentObserver(
				RenlevelDoctorUtils.CONTENT_URI, true, mDownloadObserver);

		Toast.makeText(context, "正在为您更新应用，请稍候...", Toast.LENGTH_LONG).show();

	}

	/**
	 * Fires on DOWNLOAD_COMPLETE for any download; the intent's id is only logged, and the status
	 * check uses CacheUtil.lastDownloadId instead.
	 */
	public static BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			long dlid = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			Log.v("tag", "" + dlid);

			queryDownloadStatus();// 使用查询来判断是否下载完成
		}
	};

	/**
	 * Set by downloadShow; null until that has run.
	 */
	private static Context mContext;
	private static final String downloadPath = "content://downloads/my_downloads";
	/**
	 * Provider URI watched by the observer that downloadApk registers.
	 */
	public static final Uri CONTENT_URI = Uri.parse(downloadPath);
	private static DownloadChangeObserver mDownloadObserver;

	/**
	 * Does nothing when the cursor is null or has no row. Otherwise, success installs from
	 * Downloads/apkName, failure removes the entry, and the other states only log.
	 */
	public static void queryDownloadStatus() {
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(CacheUtil.lastDownloadId);
		Cursor c = MyApplication.mDownloadManager.query(query);
		if (c != null && c.moveToFirst()) {
			int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			int reasonIdx = c.getColumnIndex(DownloadManager.COLUMN_REASON);
			int titleIdx = c.getColumnIndex(DownloadManager.COLUMN_TITLE);
			int fileSizeIdx = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
			int bytesDLIdx = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
			String title = c.getString(titleIdx);
			int fileSize = c.getInt(fileSizeIdx);
			int bytesDL = c.getInt(bytesDLIdx);
			c.getInt(reasonIdx);
			StringBuilder sb = new StringBuilder();
			sb.append(title).append("\n");
			sb.append("Downloaded ").append(bytesDL).append(" / ").append(fileSize);

			Log.d("tag", sb.toString());

			// Display the status
			switch (status) {
			// PAUSED and PENDING have no break, so each falls through and also logs the RUNNING
			// line before leaving the switch.
			case DownloadManager.STATUS_PAUSED:
				Log.v("tag", "STATUS_PAUSED");
			case DownloadManager.STATUS_PENDING:
				Log.v("tag", "STATUS_PENDING");
			case DownloadManager.STATUS_RUNNING:
				// 正在下载，不做任何事情
				Log.v("tag", "STATUS_RUNNING");
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				// 完成
				Log.v("tag", "下载完成");
				System.out.println("down ---"+Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/"+ CacheUtil.apkName);
				// The path uses apkName, the same name given to setDestinationInExternalPublicDir,
				// so it points at the downloaded file.
				installAPK(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/"+ CacheUtil.apkName);
				break;
			case DownloadManager.STATUS_FAILED:
				// 清除已下载的内容
				Log.v("tag", "STATUS_FAILED");
				// Removing the entry from DownloadManager also drops any partial file it holds.
				MyApplication.mDownloadManager.remove(CacheUtil.lastDownloadId);
				break;
			}
		}
	}

	/**
	 * Opens the system installer only when the file exists and passes isSignedAsThisApp, otherwise
	 * returns silently. FLAG_ACTIVITY_NEW_TASK lets mContext start it even when that context is
	 * not an Activity.
	 */
	public static void installAPK(String fileName) {

		File file = new File(fileName);
		if (file.exists() && isSignedAsThisApp(fileName)) {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			mContext.startActivity(intent);
		}
	}

	/**
	 * Accepts the archive only when it declares this app's package name and its signature set
	 * equals the installed app's. Comparing HashSets ignores order and duplicates; a missing
	 * archive, an empty signature list or any exception yields false.
	 */
	private static boolean isSignedAsThisApp(String fileName) {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(fileName, PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !mContext.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
