/*
 * Base activity that hides the window title and listens for a kicked-off broadcast while it is
 * registered. When the broadcast arrives, it shows a progress overlay and sends a logout request
 * for the cached user id. Whether that request succeeds or fails, it wipes the cached login and
 * profile fields, disconnects through CCPUtil, opens MainHomeActivity and finishes every activity.
 * The receiver is built once in onCreate, registered in onResume and unregistered in onStop, so
 * subclasses must keep calling these super methods.
 */
package com.brivovo.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.MainHomeActivity;
import com.brivovo.beiduodoctor.customView.ProgressHUD;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.beiduodoctor.util.CCPUtil;

public class BasicActivity extends Activity {

	private BroadcastReceiver receiver;
	
	private ProgressHUD alertProgress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content view is set, so it comes right after
		// super.onCreate and before a subclass calls setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		if (receiver==null) {
			receiver = new BroadcastReceiver(){
				@Override
				public void onReceive(Context cxt, Intent intent) {
					// The overlay is kept in a field because clearEverything, run later from the
					// HTTP callback, dismisses it.
					alertProgress = ProgressHUD.show(cxt, "您的账号在其它手机上登陆了，退出中...", true, true, null);
					RequestParams rp = new RequestParams();
					rp.put("v_login_id", CacheUtil.userid+"");
					YzyHttpClient.get(BasicActivity.this, HttpUrlConfig.logout, rp, new AsyncHttpResponseHandler(){

						// Success and failure end the same way, so a failed logout request still
						// clears the local session.
						@SuppressWarnings("deprecation")
						@Override
						public void onSuccess(int statusCode, String content) {
							clearEverything();
						}
						
						@SuppressWarnings("deprecation")
						@Override
						public void onFailure(int errorCode, Throwable th, String errormessage) {
							clearEverything();
						}
						
						
						@Override
						public void onFinish() {
						}
						
					});
				}
			};
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(receiver, new IntentFilter("com.brivovo.renlevel.KICKEDOFF"));
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(receiver);
	}
	
	private void clearEverything(){
		alertProgress.dismiss();
		
		CacheUtil.isLogin = false;
		CacheUtil.token = "";
		CacheUtil.userid=0;
		CacheUtil.userName="";
		CacheUtil.userPhone="";
		CacheUtil.login_status=0;
		
		CacheUtil.profession="";
		CacheUtil.introduce="";
		CacheUtil.i_status=2;
		CacheUtil.positiontitle="";
		CacheUtil.ordname="";
		CacheUtil.departmentname="";
		CacheUtil.headimgname="";
		CacheUtil.hasChangeHead = false;
		CacheUtil.birthday = "";
		CacheUtil.user=null;
		
		CCPUtil.getInstance().disconnectCCP();
		
		// CLEAR_TOP removes activities stacked above an existing MainHomeActivity before it is
		// shown, and the extra 5 is passed along to it.
		Intent intent = new Intent(BasicActivity.this, MainHomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("flag", 5);
		startActivity(intent);
		finish();

		
		MyApplication.getInstance().finishAllActivity();
		
	}
	
}
