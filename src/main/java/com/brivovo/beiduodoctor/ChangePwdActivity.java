/*
 * Lets the signed-in user change their password. The button handler checks that all three fields
 * are filled and that both new entries match, then changePwd posts the old and new password with
 * the cached user id and token. The response callback stores the server's text in info and sends a
 * code to the handler built in onCreate. The handler dismisses the progress dialog, shows the text
 * in a toast, and on success closes the screen; info carries the text from the callback to the
 * handler and is emptied after each message.
 */
package com.brivovo.beiduodoctor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdActivity extends BaseActivity {
	private EditText oldPwdTxt,newPwdTxt,newPwdAgain;
	private TextView changePwdBtn;
	private ImageView backBtn;
	private ProgressDialog pd;
	private Handler handler;
	/**
	 * Text from the last server reply, read by the handler and reset to empty after each handled
	 * message.
	 */
	private String info = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		// The handler is created on the UI thread, so its toasts and finish() run there whichever
		// thread sends the code: 1 means success, 3 a refused change or failed request, 5 a fixed
		// network-check text, and any other code shows info.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// pd stays null until changePwd has been called once.
				if (pd != null) {
					pd.dismiss();
				}
				if (msg.what == 1) {// 修改密码成功
					Toast.makeText(getBaseContext(), info,
							Toast.LENGTH_SHORT).show();
					// Only success closes the screen; every other code leaves the fields in place
					// for another try.
					finish();
				} else if (msg.what == 3) {
					Toast.makeText(getBaseContext(), info,
							Toast.LENGTH_SHORT).show();
					pd.dismiss();
				} else if (msg.what == 5) {
					Toast.makeText(getBaseContext(), "请检查网络连接...",
							Toast.LENGTH_SHORT).show();
					pd.dismiss();
				} else {
					Toast.makeText(getBaseContext(), info,
							Toast.LENGTH_SHORT).show();
				}
				info = "";
				// Returning false lets the Handler's own handleMessage run as well, and that
				// method does nothing by default.
				return false;
			}
		});
		initUI();
	}

	private void initUI() {
		oldPwdTxt = (EditText)findViewById(R.id.pwd_txt);
		newPwdTxt = (EditText)findViewById(R.id.new_pwd_txt);
		newPwdAgain = (EditText)findViewById(R.id.new_pwd_again);
		changePwdBtn = (TextView)findViewById(R.id.change_pwd_btn);
		backBtn = (ImageView)findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		changePwdBtn.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// All three fields must be non-empty before the two new entries are compared;
				// String.isEmpty needs API 9, which is why NewApi is suppressed.
				if (!oldPwdTxt.getText().toString().isEmpty() && 
						!newPwdTxt.getText().toString().isEmpty() &&
						!newPwdAgain.getText().toString().isEmpty()) {
					// The comparison is exact with no trimming, so "abc" and "abc " count as
					// different.
					if (!newPwdTxt.getText().toString().equals(newPwdAgain.getText().toString())) {
						Toast.makeText(getBaseContext(), "新密码输入不一致！",
								Toast.LENGTH_SHORT).show();
					}else {
						changePwd(oldPwdTxt.getText().toString(),newPwdTxt.getText().toString());
					}
					
				}else {
					Toast.makeText(getBaseContext(), "请输入完整修改信息!",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 *	修改密码 
	 */
	private void changePwd(String oldpwd,String newpwd){
		try {
			// The dialog is shown before the request is sent, and only the handler dismisses it.
			pd = ProgressDialog.show(ChangePwdActivity.this, "",
					"正在为你修改密码...");
			RequestParams requestParams = new RequestParams();
			requestParams.put("v_login_id", String.valueOf(CacheUtil.userid));
			// The login type is always sent as the fixed value 2 in this request.
			requestParams.put("v_login_type", "2");
			requestParams.put("v_password", String.valueOf(oldpwd));
			requestParams.put("new_password", String.valueOf(newpwd));
			requestParams.put("v_token", String.valueOf(CacheUtil.token));
			// RequestParams.toString gives the form-encoded text such as key=value&key2=value2,
			// which goes out as raw UTF-8 bytes in the request body.
			byte[] bytes = requestParams.toString().getBytes("utf-8");
			ByteArrayEntity entity = new ByteArrayEntity(bytes);
			YzyHttpClient.post(this, HttpUrlConfig.changePwd, entity, new AsyncHttpResponseHandler() {
				public void onFinish() {
					
				}

				@Override
				public void onSuccess(int statusCode, Header[] header,
						byte[] bContent) {
					// Only a 200 reply is parsed; its JSON must hold "info" and "status", and only
					// status 1 counts as an accepted change.
					if (statusCode == 200) {
						try {
							String content = new String(bContent, "UTF-8");
							JSONObject obj = new JSONObject(content);
							info = obj.getString("info");
							int status = obj.getInt("status");
							if (status == 1) {
								handler.sendEmptyMessage(1);
							} else {
								handler.sendEmptyMessage(3);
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
					// Transport and HTTP errors reuse code 3, so the toast shows whatever info
					// holds at that moment.
					handler.sendEmptyMessage(3);
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
