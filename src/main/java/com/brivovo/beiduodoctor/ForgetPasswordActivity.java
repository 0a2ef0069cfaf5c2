/*
 * Resets a password by phone: the user requests an SMS code, which starts a 60-second countdown on
 * the button, then submits phone, new password and code. Both requests go through
 * YzyHttpClient.get with v_login_type 2, and only after the phone passes isMobileNO. The reset
 * reply is parsed in the callback, its message stored in mInfo, and mHandler is signalled: what 1
 * shows success and closes the screen, what 2 shows the server's message. The phone can be
 * prefilled from the launching intent's "phone" extra.
 */
package com.brivovo.beiduodoctor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
@SuppressLint("NewApi")
public class ForgetPasswordActivity extends Activity {

	private ImageView mBackBtn; // 返回
	private EditText mPhoneText;
	private EditText mPwdText;	
	private EditText mCodeText;	
	private TextView mOkBtn; // 提交
	private String mPhoneStr;
	private TextView mVerificationBtn; // 获取验证码	
	private TimeCount time;// 获取验证码
	private Handler mHandler;
	/**
	 * Written by the response callback before a message is sent and read by handleMessage, so it
	 * carries the toast text between the two.
	 */
	private String mInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消标题栏
		setContentView(R.layout.activity_forget_password);
		// A missing extra yields null, which TextUtils.isEmpty treats as empty, so no prefill
		// happens.
		mPhoneStr = (String) getIntent().getSerializableExtra("phone");
		mHandler  = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if(msg.what == 1)
				{
					Toast.makeText(getBaseContext(), mInfo, Toast.LENGTH_SHORT).show();
					finish();
				}else if(msg.what == 2) {
					Toast.makeText(getBaseContext(), mInfo, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		});
		initUI();
	}

	private void initUI() {
		mPhoneText = (EditText) findViewById(R.id.text_phone);
		mCodeText = (EditText) findViewById(R.id.text_code);
		mPwdText = (EditText) findViewById(R.id.text_pwd);
		if (!TextUtils.isEmpty(mPhoneStr)) {
			mPhoneText.setText(mPhoneStr);
		}
		// A single timer of 60000 ms in 1000 ms steps, restarted for each code request.
		time = new TimeCount(60000, 1000);
		mVerificationBtn = (TextView) findViewById(R.id.btn_getcode);
		mVerificationBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getVeri();
			}
		});
		mOkBtn = (TextView) findViewById(R.id.btn_ok);
		mOkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				// Fields are checked in the order phone, password, code, and only the first empty
				// one is reported; the phone's format is checked later inside editPwd.
				if (TextUtils.isEmpty(mPhoneText.getText().toString())) {
					Toast.makeText(getBaseContext(),"请输入您的手机号码!",Toast.LENGTH_SHORT).show();
					mPhoneText.setFocusable(true);
				} else if (TextUtils.isEmpty(mPwdText.getText().toString())) {
					Toast.makeText(ForgetPasswordActivity.this, "密码不能为空!", Toast.LENGTH_SHORT).show();
					mPwdText.setFocusable(true);
				} else if (TextUtils.isEmpty(mCodeText.getText().toString())) {
					Toast.makeText(ForgetPasswordActivity.this, "验证码不能为空!", Toast.LENGTH_SHORT).show();
					mCodeText.setFocusable(true);
				} else {
					editPwd();
				}
			}
		});
		mBackBtn = (ImageView) findViewById(R.id.back_btn);
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/** 获取验证码,通过服务端下发短信 */
	private void getVeri() {
		// The countdown starts and the button locks before the request is sent, so it stays locked
		// for the full 60 seconds even if the request fails.
		if (! mPhoneText.getText().toString().isEmpty() && isMobileNO(mPhoneText.getText().toString())) {
			time.start();
			mVerificationBtn.setClickable(false);
			RequestParams params = new RequestParams();
			params.add("v_phone", mPhoneText.getText().toString());
			params.add("v_login_type", "2");
			YzyHttpClient.get(this, HttpUrlConfig.forgetGetVeri, params, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							// The body is only parsed as JSON; its contents are not used and a
							// parse error is just printed.
							if (!content.isEmpty()) {
								try {
									new JSONObject(content);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(int statusCode, Throwable error,String content) {
							super.onFailure(statusCode, error, content);
							System.out.println("失败返回状态" + content);
							Toast.makeText(getBaseContext(), "获取验证码失败，请检查您的网络连接！",Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});

		} else {
			Toast.makeText(this, "请填写合法的手机号！", Toast.LENGTH_SHORT).show();
		}
	}

	// 验证正确手机号码格式
	public static boolean isMobileNO(String mobiles) {
		// matches() needs the whole string to fit, so exactly 11 digits starting with 1 pass;
		// "12345678901" matches, "23456789012" or a number with a "+86" prefix does not.
		Pattern p = Pattern.compile("1[0-9]{10}");
		Matcher m = p.matcher(mobiles);
		return m.matches();

	}

	/**
	 * 修改密码
	 */
	@SuppressLint("NewApi")
	public void editPwd() {
		if (! mPhoneText.getText().toString().isEmpty() && isMobileNO(mPhoneText.getText().toString())) {
			RequestParams params = new RequestParams();
			params.add("v_phone", mPhoneText.getText().toString());
			params.add("v_login_type", "2");
			params.add("v_newpassword", mPwdText.getText().toString());
			params.add("v_code", mCodeText.getText().toString());
			YzyHttpClient.get(this, HttpUrlConfig.forgetGetVeri, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode,	Header[] header, byte[] bContent) {
							try {
								String content = new String(bContent, "UTF-8");
								if (!content.isEmpty()) {
									JSONObject object = new JSONObject(content);
									int status = object.getInt("status");
									mInfo = object.getString("info");
									if(status == 1)
									{
										mInfo = "密码修改成功！";
										mHandler.sendEmptyMessage(1);
									}else {
										mHandler.sendEmptyMessage(2);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] header,	byte[] bContent, Throwable error) {
							try {
								// 无响应时 bContent 为 null
								String content = bContent == null ? "" : new String(bContent, "UTF-8");
								System.out.println("失败返回状态" + content);
								Toast.makeText(getBaseContext(), "获取验证码失败，请检查您的网络连接！",Toast.LENGTH_SHORT).show();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});

		} else {
			Toast.makeText(this, "请填写合法的手机号！", Toast.LENGTH_SHORT).show();
		}
	}


	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// At the end of the 60 seconds the label, clickability and blue background are
			// restored.
			mVerificationBtn.setText("获取验证码");
			mVerificationBtn.setClickable(true);
			mVerificationBtn.setBackgroundResource(R.drawable.corners_bg_blue);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mVerificationBtn.setClickable(false);
			// Shows whole seconds left by integer division, so 59500 ms displays as "59秒".
			mVerificationBtn.setText(millisUntilFinished / 1000 + "秒");
			mVerificationBtn.setBackgroundResource(R.drawable.corners_bg_gray);
		}
	}
}
