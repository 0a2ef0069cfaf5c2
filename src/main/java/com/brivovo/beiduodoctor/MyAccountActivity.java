/*
 * Shows the signed-in doctor's account screen: avatar, name, title, version label and rows that
 * open profile, intro and password screens. Most of its state lives in static CacheUtil fields,
 * which it reads to build the screen and clears on logout. A shared Handler turns background HTTP
 * results into UI actions: message 0 toasts the server's info text and message 2 leaves for the
 * home screen. The update path checks the server version, asks the user, downloads the APK through
 * DownloadManager and watches for completion. An APK is only installed once its signatures match
 * this app's.
 */
package com.brivovo.beiduodoctor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.brivovo.beiduodoctor.bean.ApkInfo;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.beiduodoctor.util.AnimateFirstDisplayListener;
import com.brivovo.beiduodoctor.util.CCPUtil;
import com.brivovo.beiduodoctor.util.CircleBitmapDisplayer;
import com.brivovo.beiduodoctor.util.EmptyUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each screen path here runs on a callback (clicks, HTTP responses, download events), and all of
 * them share the fields below.
 */
public class MyAccountActivity extends BaseActivity{
	private ApkInfo apkinfo;
	private RelativeLayout changePwdLayout,introLayout;
	private LinearLayout userInfoLayout;
	private ImageView backBtn;
	private TextView nameTxt;
	private TextView my_position;
	private ImageView iv_my_touiang;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private Handler handler;
	private LinearLayout ll_tuichu;
	private RelativeLayout rl_versions;
	/**
	 * Filled in onCreate from the package manager before initUI copies it into the version label.
	 */
	private String currentVersion="";
	private TextView tv_banbenhao;
	/**
	 * Empty until checkApkInfo finds a newer version, then set to the millisecond clock as a
	 * digits-only string. It is both the download file name and the title shown by
	 * DownloadManager.
	 */
	private String apkName="";
	/**
	 * The downloads provider URI that the content observer watches.
	 */
	private static final String downloadPath = "content://downloads/my_downloads";

	/** DownloadManager的内容Provider URI. */
	public static final Uri CONTENT_URI = Uri
			.parse(downloadPath);
	/**
	 * Id returned by enqueue; queryDownloadStatus filters on it, so it always points at the most
	 * recent download.
	 */
	private long lastDownloadId = 0;
	/**
	 * Non-null exactly while the receiver and observer are registered; stopWatchingDownload uses
	 * it as the registration flag.
	 */
	private DownloadChangeObserver downloadObserver;
	private DownloadManager downloadManager=null;
	/**
	 * Always 5 when sent, as the "flag" extra telling MainHomeActivity what to show after logout.
	 */
	int flag;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account);
		//获取当前版本号
		currentVersion = getVersionName();
		// Built before initUI so HTTP callbacks started from its click handlers always find a
		// handler.
		handler = new Handler(new Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if(msg.what==1){
					//下载
					downloadShow();
				}else if(msg.what==2){
					Intent it=new Intent(MyAccountActivity.this,MainHomeActivity.class);
					flag=5;
					it.putExtra("flag", flag);
					startActivity(it);
					finish();
				}else if(msg.what==0){
					// Shows the server's info text, which logout stores in the info field before
					// sending message 0.
					Toast.makeText(MyAccountActivity.this, info, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		});
		initUI();
	}

	private ImageView icon_flesh;
	private TextView mAuthInfoTv, mEditAuthInfoIv, mMeInfoIv;
	private View mView1, mViewPwd;
	
	private void initUI() {
		mAuthInfoTv = (TextView) findViewById(R.id.tv_auth_info);
		mEditAuthInfoIv = (TextView) findViewById(R.id.tv_account_renlevel_info);
		mMeInfoIv = (TextView) findViewById(R.id.tv_edit_pwd);
		mView1 = findViewById(R.id.view_id1);
		mViewPwd = findViewById(R.id.view_change_pwd_layout_2);
		
		ll_tuichu = (LinearLayout) findViewById(R.id.ll_tuichu);
		ll_tuichu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When i_status is 1 this runs on every click, even one that the double-click
				// guard below turns away.
				if(CacheUtil.i_status==1){
					UserHomeActivity.activity.finish();
				}
				long current = System.currentTimeMillis();
				long val = current - mExitTime;
				// Guards against repeat taps: the first click always logs out (count 0). Another
				// click within 1000 ms of the last accepted one only shows a toast. For example,
				// clicks at 0 ms and 600 ms give one logout, and a third at 1300 ms logs out
				// again.
				if(mClickCount>0 && val<1000){
					Toast.makeText(getBaseContext(), "亲,您温柔点！", Toast.LENGTH_SHORT).show();
				}else{
					mExitTime = System.currentTimeMillis();
					mClickCount++;
					logout();
				}
			}
		});
		
		tv_banbenhao = (TextView) findViewById(R.id.tv_banbenhao);
		tv_banbenhao.setText(currentVersion);
		rl_versions = (RelativeLayout) findViewById(R.id.rl_versions);
		rl_versions.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checkApkInfo();
			}
		});
		my_position = (TextView) findViewById(R.id.my_position);
		
		introLayout = (RelativeLayout) findViewById(R.id.rl_intro);
		iv_my_touiang = (ImageView) findViewById(R.id.iv_my_touiang);
		// A changed avatar is loaded from the local file path; otherwise the thumb_ prefixed copy
		// comes from the photo directory. Both are drawn as a circle.
		if(EmptyUtil.IsNotEmpty(CacheUtil.headimgname)){
			if(CacheUtil.hasChangeHead){
				DisplayImageOptions options= new DisplayImageOptions.Builder()
				.cacheInMemory(true)  
				.cacheOnDisc(true)  
				.displayer(new CircleBitmapDisplayer())
				.build();
				ImageLoader.getInstance().displayImage("file://"+CacheUtil.headimgpath, iv_my_touiang,options);
			}else{
				DisplayImageOptions options= new DisplayImageOptions.Builder()
				.cacheInMemory(true)  
				.cacheOnDisc(true)  
				.displayer(new CircleBitmapDisplayer())
				.build();
				ImageLoader.getInstance().displayImage(HttpUrlConfig.photoDir+"/thumb_"+CacheUtil.headimgname, iv_my_touiang,options);
			}
		}
		userInfoLayout = (LinearLayout) findViewById(R.id.user_info_layout);
		changePwdLayout = (RelativeLayout) findViewById(R.id.change_pwd_layout);
		backBtn = (ImageView) findViewById(R.id.back_btn);
		nameTxt = (TextView) findViewById(R.id.my_account_name);
		nameTxt.setText(CacheUtil.userName);
		// A null title and the literal text "null" both leave the position label empty.
		if(CacheUtil.positiontitle!=null&&!CacheUtil.positiontitle.equals("null")){
			my_position.setText(CacheUtil.positiontitle);
		}else{
			my_position.setText("");
		}
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		iv_my_touiang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(MyAccountActivity.this,DoctorInfoActivity.class);
				it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(it);
			}
		});
		
		
		// i_status 1 hides the auth info row and routes the intro and password rows to RenleVelInfo
		// and ChangePwdActivity. Any other status hides the password row, sends intro to
		// DoctorInfoActivity, and hides the back button.
		if(CacheUtil.i_status==1){
			
			mAuthInfoTv.setVisibility(View.GONE);
			mView1.setVisibility(View.GONE);
			
			introLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(MyAccountActivity.this,RenleVelInfo.class);
					it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(it);
				}
			});
			
			changePwdLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(MyAccountActivity.this,ChangePwdActivity.class);
					it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(it);
				}
			});
		}else{
			mEditAuthInfoIv.setText("修改认证资料");
			changePwdLayout.setVisibility(View.GONE);
			mViewPwd.setVisibility(View.GONE);
			
			introLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(MyAccountActivity.this,DoctorInfoActivity.class);
					it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(it);
				}
			});
			
			changePwdLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(MyAccountActivity.this,DoctorInfoActivity.class);
					it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(it);
				}
			});
			//没有认证,没有返回键
			backBtn.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the avatar each time the screen returns, so a picture changed on another screen
		// shows up. The server branch here asks for the name without the thumb_ prefix.
		if(EmptyUtil.IsNotEmpty(CacheUtil.headimgname)){
			if(CacheUtil.hasChangeHead){
				DisplayImageOptions options= new DisplayImageOptions.Builder()
				.cacheInMemory(true)  
				.cacheOnDisc(true)  
				.displayer(new CircleBitmapDisplayer())
				.build();
			ImageLoader.getInstance().displayImage("file://"+CacheUtil.headimgpath, iv_my_touiang,options);
			}else{
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new CircleBitmapDisplayer())
				.build();
				ImageLoader.getInstance().displayImage(HttpUrlConfig.photoDir+"/"+CacheUtil.headimgname, iv_my_touiang,options);
			}
		}
	};
	private long mExitTime;
	private int mClickCount = 0;
	private void logout() {
		RequestParams rp = new RequestParams();
		// The user id is sent as a string; after logout it is reset to 0.
		rp.put("v_login_id", CacheUtil.userid + "");
		YzyHttpClient.get(this, HttpUrlConfig.logout, rp, new AsyncHttpResponseHandler(){
			@Override
			@Deprecated
			public void onSuccess(int statusCode, String content) {
				if(statusCode == 200){
					try {
						JSONObject obj = new JSONObject(content);
						// Stored before status is read, so the message 0 toast has the server text
						// to show.
						info=obj.getString("info");
						int status = obj.getInt("status");
						// On status 1 every cached user field is reset and i_status becomes 2 (the
						// not-verified state). The saved phone and password are blanked, the CCP
						// connection is closed and the push alias is set to empty. Only after all
						// of that does message 2 leave the screen.
						if (status == 1) {
							CacheUtil.part = 0;
							CacheUtil.token = "";
							CacheUtil.userid = 0;
							CacheUtil.userName = "";
							CacheUtil.userPhone = "";
							CacheUtil.login_status = 0;
							CacheUtil.profession = "";
							CacheUtil.introduce = "";
							CacheUtil.i_status = 2;
							CacheUtil.positiontitle = "";
							CacheUtil.ordname="";
							CacheUtil.i_sex="";
							CacheUtil.departmentname="";
							CacheUtil.headimgname="";
							CacheUtil.hasChangeHead=false;
							CacheUtil.birthday="";
							CacheUtil.user=null;
							SharedPreferences preference=getSharedPreferences("userPhoneconfig_doctor", MODE_PRIVATE);
							Editor editor=preference.edit();
							editor.putString("phone", "");
							editor.putString("pwd", "");
							editor.commit();
							CCPUtil.getInstance().disconnectCCP();
							JPushInterface.setAlias(getApplicationContext(), "", mAliasCallback);
							handler.sendEmptyMessage(2);
						}else if(status == 0){
							// Any status other than 0 or 1, or a JSON error, leaves the screen
							// unchanged with no message.
							handler.sendEmptyMessage(0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				super.onSuccess(statusCode, content);
			}
			@Override
			@Deprecated
			public void onFailure(int statusCode, Throwable error, String content) {
				super.onFailure(statusCode, error, content);
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	private String info="";
	private void checkApkInfo(){
		RequestParams params=new RequestParams();
		params.put("name", "android_doct_version");
		YzyHttpClient.get(this, HttpUrlConfig.getversion, params, new AsyncHttpResponseHandler(){
			@Override
			@Deprecated
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					if(statusCode==200){
						JSONObject obj=new JSONObject(content);
						String data = obj.getString("data");
						String[] split = data.split("~");
						String version = split[0];
						String url = split[1];
						apkinfo=new ApkInfo();
						apkinfo.setVnumber(version);
						apkinfo.setVaddress(url);
						CacheUtil.versionNo = version;
						CacheUtil.apkUrl = url;
						
						// The dot is escaped because split takes a regular expression; an
						// unescaped dot would match every character.
						String[]versionNo=CacheUtil.versionNo.split("\\.");
						String[]currentVersions=currentVersion.split("\\.");
						
						boolean isUpdate=false;
						
						// Compares major, then minor, then patch, and stops at the first part that
						// is greater or smaller. For example, server 2.1.0 against current 2.0.5:
						// majors are equal and minor 1 > 0, so it updates. Server 2.1.0 against
						// 2.1.0 matches on all three parts, so it does not update. Versions with
						// fewer than three parts never update.
						if(EmptyUtil.IsNotEmpty(CacheUtil.versionNo)&&EmptyUtil.IsNotEmpty(currentVersion)&&versionNo.length>=3&&currentVersions.length>=3){
							if(Integer.parseInt(versionNo[0])>Integer.parseInt(currentVersions[0])){
								CacheUtil.hasNewVersion=true;
								apkName=System.currentTimeMillis()+"";
								apkinfo.setData(obj.getString("info"));
								isUpdate=true;
								downloadShow();
							}else{
								if(Integer.parseInt(versionNo[0])==Integer.parseInt(currentVersions[0])){
									if(Integer.parseInt(versionNo[1])>Integer.parseInt(currentVersions[1])){
										CacheUtil.hasNewVersion=true;
										apkName=System.currentTimeMillis()+"";
										apkinfo.setData(obj.getString("info"));
										isUpdate=true;
										downloadShow();
									}else{
										if(Integer.parseInt(versionNo[1])==Integer.parseInt(currentVersions[1])){
											if(Integer.parseInt(versionNo[2])>Integer.parseInt(currentVersions[2])){
												CacheUtil.hasNewVersion=true;
												apkName=System.currentTimeMillis()+"";
												apkinfo.setData(obj.getString("info"));
												isUpdate=true;
												downloadShow();
											}
										}
									}
								}
							}
						}
						// Reached whenever no branch above found a newer version, including
						// versions too short to compare.
						if(!isUpdate){
							Toast.makeText(MyAccountActivity.this, "已是最新版本", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Falls back to "1.0" if the package cannot be looked up.
	 */
	private String getVersionName() {
		String versionName="1.0";
		PackageManager pm=getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = pm.getPackageInfo(getPackageName(), 0);
			versionName=packInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// Also published to CacheUtil.currentVersion for other screens.
		CacheUtil.currentVersion = versionName;
		return versionName;
	}
	private void downloadShow(){
		new AlertDialog.Builder(this).setTitle("提示").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//下载操作
				//判断需不需要下载
				String path=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/"+apkName;
				// If a file with this name is already in the public Downloads directory, it is
				// installed without downloading again.
				File file=new File(path);
				if(file.exists()){
					installAPK(path);
				}else{
					downloadApk();
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).setMessage("检查到新版本，是否更新？").show();
	}
	
	
	private void installAPK(String uri) {
		  File file = new File(uri);
		  if (file.exists()) { 
		    // A file whose signatures don't match this app's is deleted and nothing is installed.
		    if (!isSignedLikeThisApp(uri)) {
		      file.delete();
		      return;
		    }
		    Intent intent = new Intent();
		    // NEW_TASK lets this intent start the system installer as its own task; the MIME type
		    // is the one Android uses for APK files.
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    intent.setAction(android.content.Intent.ACTION_VIEW);
		    intent.setDataAndType(Uri.fromFile(file),
		      "application/vnd.android.package-archive");
		    startActivity(intent);
		    
		  }
		 }
	
	private boolean isSignedLikeThisApp(String apkPath) {
		PackageManager pm = getPackageManager();
		// Reads the signatures of the downloaded archive. It gives false if the archive cannot be
		// parsed, has no signatures, or declares a package name other than this app's.
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null
				|| !getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo currentInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares both signature arrays element by element, so the count and
			// order of signatures must match exactly.
			return currentInfo.signatures != null && currentInfo.signatures.length > 0
					&& Arrays.equals(currentInfo.signatures, archiveInfo.signatures);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	@SuppressLint("NewApi")
	public void downloadApk() 
	{
		
		String serviceString = Context.DOWNLOAD_SERVICE;   
		downloadManager = (DownloadManager)getSystemService(serviceString);   
		// The URL comes from CacheUtil.apkUrl, which checkApkInfo set from the server response.
		Uri uri = Uri.parse(CacheUtil.apkUrl);   
		// Creates the public Downloads directory if it is missing, so the destination set below
		// exists.
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdir();   
		// Allows mobile and Wi-Fi but not roaming, and saves under Downloads with apkName, the
		// same path that downloadShow and the success branch look for.
		lastDownloadId = downloadManager.enqueue(new Request(uri)   
		.setAllowedNetworkTypes(Request.NETWORK_MOBILE | Request.NETWORK_WIFI)   
		.setAllowedOverRoaming(false)   
		.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName)   
		.setTitle(apkName));   
		
		   
		// Completion is watched two ways: the completion broadcast and a content observer on the
		// downloads provider. Both end in queryDownloadStatus; the first to see the download
		// finished stops both. A download started earlier is no longer watched.
		stopWatchingDownload();
		registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)); 
		
		// With a null handler, onChange runs on a thread other than the main one, while the
		// receiver runs on the main thread. That is why stopWatchingDownload is synchronized.
		downloadObserver = new DownloadChangeObserver(null);   
		getContentResolver().registerContentObserver(CONTENT_URI, true, downloadObserver);   
		Toast.makeText(getBaseContext(), "正在为您更新应用，请稍候...", Toast.LENGTH_LONG).show();  
	}
	/** Unregisters the download's receiver and observer; false when they aren't registered. */
	private synchronized boolean stopWatchingDownload() {
		// Returns false when nothing is registered, so calling it twice, or from onDestroy with no
		// download, does nothing.
		if (downloadObserver == null) {
			return false;
		}
		unregisterReceiver(receiver);
		getContentResolver().unregisterContentObserver(downloadObserver);
		downloadObserver = null;
		return true;
	}

	@Override
	protected void onDestroy() {
		// Unregisters any receiver and observer still watching before the activity goes away.
		stopWatchingDownload();
		super.onDestroy();
	}

	class DownloadChangeObserver extends ContentObserver {

		public DownloadChangeObserver(Handler handler) {
			super(handler);
		}

		/**
		 * 当所监听的Uri发生改变时，就会回调此方法
		 */
		@Override
		public void onChange(boolean selfChange) {
			// Fires on any change under the downloads URI, not just this download, so
			// queryDownloadStatus re-reads the status by id each time.
			queryDownloadStatus();
		}
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {   
		@SuppressLint("NewApi")
		public void onReceive(Context context, Intent intent) {   
			// Only logs the finished download's id; the status check that follows uses
			// lastDownloadId instead.
			Log.v("tag", intent.getLongExtra("extra_download_id", 0)+"");
			queryDownloadStatus();
		} 
	};

	@SuppressLint("NewApi")
	private void queryDownloadStatus() {   
		DownloadManager.Query query = new DownloadManager.Query();   
		//在队列中根据ID查询对应的下载程序的状态   
		query.setFilterById(lastDownloadId);   
		Cursor c = downloadManager.query(query);   
		// An empty cursor, such as after the download was removed, skips all handling and only
		// closes the cursor.
		if(c!=null&&c.moveToFirst()) {  
			int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));  
			int index = c.getColumnIndex(DownloadManager.COLUMN_REASON);   
			String titles = "title";   
			String sizes = "total_size";//以字节为单位，初始返回-1   
			String sofars = "bytes_so_far";   
			int titleIndex = c.getColumnIndex(titles);   
			int sizeIndex = c.getColumnIndex(sizes);   
			int sofarIndex = c.getColumnIndex(sofars);   
			String title = c.getString(titleIndex);   
			// Sizes are in bytes; total_size reads -1 until the size is known.
			int size = c.getInt(sizeIndex);   
			int sofar = c.getInt(sofarIndex);   
			int errorCode = c.getInt(index);  
			StringBuilder sb = new StringBuilder();   
			sb.append(title).append("\n");   
			sb.append("Downloaded ").append(sofar).append(" / ").append(size);   
			Log.d("tag", sb.toString());   
			// PAUSED and PENDING have no break, so they fall through and log each label below
			// until RUNNING's break. None of the three change any state.
			switch(status) {      
			case DownloadManager.STATUS_FAILED:         
				Log.v("tag", "STATUS_FAILED");
				// A failed download is removed from DownloadManager's queue; no retry or message
				// follows.
				downloadManager.remove(lastDownloadId);      
				break; 
			case DownloadManager.STATUS_PAUSED:         
				Log.v("tag", "STATUS_PAUSED");         
			case DownloadManager.STATUS_PENDING:         
				Log.v("tag", "STATUS_PENDING");      
			case DownloadManager.STATUS_RUNNING:         
				Log.v("tag", "STATUS_RUNNING");         
				break;      
			case DownloadManager.STATUS_SUCCESSFUL:         
				Log.v("tag", "下载完成"); 
				// the first to see it finished stops watching, so it is installed once
				if (!stopWatchingDownload()) {
					break;
				}
				System.out.println("down ---"+Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/"+apkName);
				// Built from the same Downloads directory and apkName given to enqueue, so it
				// names the file just downloaded.
				installAPK(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/"+apkName);
				break;      
			} 
			
		}      
		// Closed on every path, including when moveToFirst finds no row.
		if (c != null) {
			c.close();
		}
	} 
	
	/**
	 * Receives the result of clearing the push alias at logout. Codes 0 and 6002 both break out at
	 * once.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs ;
			switch (code) {
			case 0:
			case 6002:
				break;
			default:
				logs = "Failed with errorCode = " + code;
			}
		}
	};
	
}
