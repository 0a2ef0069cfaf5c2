/*
 * Shows a doctor's certification status and lets them edit their data, call the service line or
 * log out. initUI first copies the logged-in user's id and status from the application's user bean
 * into the static CacheUtil fields. onResume and the edit handler then read those fields to pick
 * the message and decide whether editing is allowed. Logout sends a request whose callback resets
 * CacheUtil and the saved credentials, then posts to mHandler. The handler either opens
 * MainHomeActivity and finishes, or shows the text held in mInfo.
 */
package com.brivovo.beiduodoctor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.common.MyApplication;

import java.io.UnsupportedEncodingException;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AuditingActivity extends BaseActivity {

	/**
	 * Time of the last click that started a logout; together with mClickCount it refuses repeated
	 * clicks within one second.
	 */
	private long mExitTime;
	private int mClickCount = 0;
	private TextView mExitBtn;
	private Handler mHandler;
	/**
	 * Text shown by message 0; the logout callbacks write it just before posting that message.
	 */
	private String mInfo;
	private TextView mAuditingInfoView;
	private LinearLayout mAuthEditLayout;
	private LinearLayout mServiceTelLayout;
	private String mServicePhone = "4000000000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auditing);

		// Created in onCreate on the main thread, so messages posted from the HTTP callbacks are
		// handled on the UI thread. What 2 means logout succeeded, what 0 shows mInfo, and other
		// values do nothing.
		mHandler = new Handler(new Handler.Callback() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 2) {
					Intent it = new Intent(AuditingActivity.this,
							MainHomeActivity.class);
					it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					it.putExtra("flag", 5);
					AuditingActivity.this.startActivity(it);
					AuditingActivity.this.finish();
				} else if (msg.what == 0) {
					Toast.makeText(AuditingActivity.this, mInfo,
							Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		});
		initUI();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so the text follows a status that changed while away. Status
		// values other than 0, -2 and -1 leave the current text untouched.
		if (CacheUtil.i_status == 0) {
			mAuditingInfoView.setText("一个工作日内为您审核，请耐心等待");
		} else if (CacheUtil.i_status == -2) {
			mAuditingInfoView.setText("您的资料不完整，请修改认证资料");
		} else if (CacheUtil.i_status == -1) {
			mAuditingInfoView.setText("您的认证请求被拒绝，拒绝理由是：("
					+ CacheUtil.accreditation + ")");
		}
	}

	private void initUI() {
		mExitBtn = (TextView) findViewById(R.id.tv_exit);
		mAuditingInfoView = (TextView) findViewById(R.id.tView_auditing);
		mAuthEditLayout = (LinearLayout) findViewById(R.id.layout_edit_auth);
		mServiceTelLayout = (LinearLayout) findViewById(R.id.layout_service_tel);

		// 初始化CacheUtil
		MyApplication application = (MyApplication) getApplicationContext();
		if (application != null) {
			if (application.getUserBean() != null
					&& application.getUserBean().getV_user_id() != null) {
				// CacheUtil is updated only when the user bean, its id and its status are all
				// present; Integer.valueOf throws NumberFormatException if either value is not a
				// decimal number.
				if (application.getUserBean().getI_status() != null) {
					CacheUtil.userid = Integer.valueOf(application.getUserBean()
							.getV_user_id());
					CacheUtil.i_status = Integer.valueOf(application
							.getUserBean().getI_status());
				}
			}
		}

		mExitBtn.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// The first click always logs out. After that, a click less than 1000 ms after the
				// last accepted one only shows a toast: with a click accepted at 0 ms, one at 600
				// ms is refused and one at 1500 ms logs out again.
				long val = System.currentTimeMillis() - mExitTime;
				// 防止误点
				if (mClickCount > 0 && val < 1000) {
					Toast.makeText(getBaseContext(), "亲,您温柔点！", Toast.LENGTH_SHORT)
							.show();
				} else {
					mExitTime = System.currentTimeMillis();
					mClickCount++;
					logout();
				}
			}
		});

		mAuthEditLayout.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Status 0 is the under-review state from onResume, and it is the only one in
				// which editing is refused.
				if (CacheUtil.i_status != 0) {
					Intent it = new Intent(AuditingActivity.this,
							DoctorInfoActivity.class);
					it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					AuditingActivity.this.startActivity(it);
				} else {
					Toast.makeText(getBaseContext(), "你的资料在审核中，不能修改",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		mServiceTelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// ACTION_CALL dials at once instead of opening the dialer; any exception from
					// starting it is only printed.
					Intent pIntent = new Intent(
							Intent.ACTION_CALL,
							Uri.parse("tel:"
									+ AuditingActivity.this.mServicePhone));
					AuditingActivity.this.startActivity(pIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 0:
				break;
			case 6002:
				break;
			default:
				String s = "Failed with errorCode = " + code;
				break;
			}
		}
	};

	private void logout() {
		RequestParams rp = new RequestParams();
		// Sends whatever user id CacheUtil currently holds as the login id.
		rp.put("v_login_id", CacheUtil.userid + "");
		YzyHttpClient.get(AuditingActivity.this, HttpUrlConfig.logout, rp,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] header,
							byte[] bContent) {
						// Only a 200 response whose status field is 1 or 0 posts a message; other
						// statuses and parse errors end without any feedback.
						if (statusCode == 200) {
							try {
								String content = new String(bContent, "UTF-8");
								JSONObject obj = new JSONObject(content);
								mInfo = obj.getString("info");
								int status = obj.getInt("status");
								// Clears the cached user fields; i_status becomes 2, which is none
								// of the values onResume handles.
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
									CacheUtil.ordname = "";
									CacheUtil.i_sex = "";
									CacheUtil.departmentname = "";
									CacheUtil.headimgname = "";
									CacheUtil.hasChangeHead = false;
									CacheUtil.birthday = "";
									CacheUtil.user = null;

									// Overwrites the stored phone and password with empty strings;
									// commit writes them synchronously.
									SharedPreferences preference = getSharedPreferences(
											"userPhoneconfig", MODE_PRIVATE);
									SharedPreferences.Editor editor = preference.edit();
									editor.putString("phone", "");
									editor.putString("pwd", "");
									editor.commit();

									// An empty alias clears the device's push alias, and the
									// result is reported to mAliasCallback.
									JPushInterface.setAlias(
											getApplicationContext(), "",
											mAliasCallback);

									mHandler.sendEmptyMessage(2);
								} else if (status == 0) {
									mHandler.sendEmptyMessage(0);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] header,
							byte[] bContent, Throwable error) {
						// Network failures reuse message 0 with a fixed network-error text.
						mInfo = "网络错误";
						mHandler.sendEmptyMessage(0);
					}
				});
	}
}
