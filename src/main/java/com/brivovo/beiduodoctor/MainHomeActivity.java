/*
 * Runs the login screen. It checks the phone and password fields, posts them as a UTF-8 body to
 * the login endpoint and, on success, copies the returned user fields into CacheUtil's static
 * fields and the application's user before opening the home or auditing screen based on i_status.
 * The login callbacks report back only by setting mInfo and sending a `what` code to mMainHandler,
 * which dismisses the progress dialog, shows a toast or navigates, and then clears mInfo. Phone
 * numbers that log in successfully are kept in a private preferences file and offered as
 * autocomplete suggestions. Pressing back twice within two seconds ends the process.
 */
package com.brivovo.beiduodoctor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.bean.ApkInfo;
import com.brivovo.beiduodoctor.bean.UserBean;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.beiduodoctor.util.RenlevelDoctorUtils;
import com.brivovo.beiduodoctor.util.CCPUtil;
import com.brivovo.beiduodoctor.util.EmptyUtil;
import com.brivovo.beiduodoctor.util.TimeUtil;
import com.brivovo.common.MyApplication;

import java.io.UnsupportedEncodingException;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class MainHomeActivity extends InstrumentedActivity {

	private EditText mPwdEdit;
	private AutoCompleteTextView mPhoneEdit;
	private Button mRegisterBtn,mLoginBtn;
	private TextView mForgetView;
	/**
	 * mInfo holds the server's info text for the next toast; the handler resets it to "" after
	 * every message.
	 */
	private String mPhone,mPwd,mUserPhone,mInfo="",mCurrentVersion;
	/**
	 * Taken from the launch intent's "flag" extra, which defaults to 0; a value of 5 skips the
	 * update check.
	 */
	private int mFlag;
	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always shows the toast.
	 */
	private long mExitTime;
	
	private ApkInfo mApkinfo;
	/**
	 * Stays null until the first login attempt, then holds the most recent progress dialog.
	 */
	private ProgressDialog mPrDlg=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_home);// 登录界面
		// Created before initUI so the click and login callbacks always have a handler to post
		// result codes to.
		mMainHandler=new Handler(new Handler.Callback() {
			
			@SuppressLint("NewApi")
			@Override
			public boolean handleMessage(Message msg) {
				// The dialog is dismissed for every code. The try block covers a dismiss on a
				// dialog whose window is no longer attached.
				if(mPrDlg!=null){
					try{
						mPrDlg.dismiss();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				if(msg.what==1){// 登录成功
					// 配置登录手机号
					configUserPhone();
					// Only i_status 1 opens the user home. Any other value, including the 2 set
					// when the server sends none, opens the auditing screen.
					if (CacheUtil.i_status == 1) {
						Intent it = new Intent(MainHomeActivity.this,
								UserHomeActivity.class);
						MainHomeActivity.this.finish();
						// isLogin is set only on the approved path; onResume sets it back to false
						// whenever this screen returns.
						CacheUtil.isLogin = true;
						it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						MainHomeActivity.this.startActivity(it);
					} else {
						Intent it = new Intent(MainHomeActivity.this,
								AuditingActivity.class);
						MainHomeActivity.this.finish();
						it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						MainHomeActivity.this.startActivity(it);
					}
				}else if(msg.what==2){// 密码错误
					Toast.makeText(getBaseContext(),mInfo,Toast.LENGTH_SHORT).show();
					mPwdEdit.setText("");
				}else if(msg.what==0){//失败 
					Toast.makeText(getBaseContext(),mInfo,Toast.LENGTH_SHORT).show();
				}else if(msg.what==3){// 账号错误
					Toast.makeText(getBaseContext(),mInfo,Toast.LENGTH_SHORT).show();
				}else if(msg.what==10){// 网络无响应
					Toast.makeText(getBaseContext(),"请检查网络连接...",Toast.LENGTH_SHORT).show();
				}else if(msg.what==6){
					// 获取输入框的值
					mPhone=mPhoneEdit.getText().toString();
   					mPwd=mPwdEdit.getText().toString();
					// Auto-login runs only when both fields are non-empty; otherwise message 6
					// does nothing.
					if(EmptyUtil.IsNotEmpty(mPhone)&&EmptyUtil.IsNotEmpty(mPwd)){
						mPrDlg=ProgressDialog.show(MainHomeActivity.this, "", "自动登录...");
						login();
					}
				}
				// Cleared after each message so a server text is not shown again with a later
				// code.
				mInfo="";
				return false;
			}
		});
		initUI();
		initData();
	}
	
	private void initData(){
		mCurrentVersion=RenlevelDoctorUtils.getVersionName(this);
		//获取CCP配置
		RenlevelDoctorUtils.getCCPCfg(this);
		
		mFlag=getIntent().getIntExtra("flag",0);
		// mFlag 5 skips the version check.
		if(mFlag!=5){
			RenlevelDoctorUtils.checkApkInfo(this,mCurrentVersion,mPhone);
		}
		RenlevelDoctorUtils.getPhotoPath(this);
	}
	
	@SuppressLint("NewApi")
	private void initUI(){
		mPhoneEdit=(AutoCompleteTextView)findViewById(R.id.tv_user_phone);
		mPwdEdit=(EditText)findViewById(R.id.tv_user_pwd);
		mRegisterBtn=(Button)findViewById(R.id.btn_reg);
		mLoginBtn=(Button)findViewById(R.id.btn_login);
		mForgetView=(TextView)findViewById(R.id.view_forget1);
		
		SharedPreferences shpf = getSharedPreferences("userPhoneconfig_doctor",MODE_PRIVATE);
		// Prefills the field with the phone from the last successful login, or "" if none is
		// stored.
		mPhoneEdit.setText(shpf.getString("phone", ""));
		// 设置AutoCompleteTextView默认显示下拉数据
		String userphone=shpf.getString("userphone","");
		// The stored list is comma-separated, so "a,b" gives two suggestions. An empty store gives
		// one empty suggestion, because splitting "" returns [""].
		String[] data =userphone.split(",");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, data);
		// A threshold of 1 makes suggestions appear after the first typed character.
		mPhoneEdit.setThreshold(1);
		mPhoneEdit.setAdapter(adapter);
		
		mRegisterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it=new Intent(MainHomeActivity.this,RegisterActivity.class);
				MainHomeActivity.this.startActivity(it);
			}
		});
		mLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone is checked first, then the password. The dialog appears and login runs
				// only when both are non-empty.
				if(TextUtils.isEmpty(mPhoneEdit.getText().toString())){
					Toast.makeText(getBaseContext(),"请输入您的手机号码!",Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(mPwdEdit.getText().toString())){
					Toast.makeText(getBaseContext(),"密码不能为空!",Toast.LENGTH_SHORT).show();
				}else{// 获取输入框的值
					mPhone=mPhoneEdit.getText().toString();
					// Both values are copied into fields because login reads mPhone and mPwd, not
					// the views.
					mPwd=mPwdEdit.getText().toString();
					mPrDlg=ProgressDialog.show(MainHomeActivity.this, "", "登录...");
					//获取CCP配置
					RenlevelDoctorUtils.getCCPCfg(MainHomeActivity.this);
					login();
				}
			}
		});
		mForgetView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it=new Intent(MainHomeActivity.this,ForgetPasswordActivity.class);
				// The current phone is passed on even when it is empty; the screen still opens and
				// the toast is only a prompt.
				it.putExtra("phone", mPhoneEdit.getText().toString());
				MainHomeActivity.this.startActivity(it);
				if(mPhoneEdit.getText().toString().isEmpty()){
					Toast.makeText(getBaseContext(),"请输入您的手机号!",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Runs on a successful login. It saves the entered phone as the last one used and appends it
	 * to the comma-separated history if it is not already there. For example, the stored "a,b"
	 * stays "a,b" after logging in with b and becomes "a,b,c" after logging in with c. Any stored
	 * "pwd" key is removed. Matching compares exact strings.
	 */
	public void configUserPhone(){

		mPhone=mPhoneEdit.getText().toString();
		mPwd=mPwdEdit.getText().toString();
		
		SharedPreferences shpf = getSharedPreferences("userPhoneconfig_doctor",MODE_PRIVATE);
		mUserPhone=shpf.getString("userphone","");
		if(!mUserPhone.equals("")){
			// isInclude stays true while the phone is absent from the list, and only then is the
			// phone appended.
			boolean isInclude=true;
			String [] phones=mUserPhone.split(",");
			for (int i = 0; i < phones.length; i++) {
			   if (phones[i].equals(mPhone)) {
				   isInclude=false;
				   break;
			   }
		    }
			if(isInclude){
				mUserPhone=mUserPhone+","+mPhone;
			}
		}else{
			mUserPhone=mPhone;
		}
		
		SharedPreferences.Editor editor = shpf.edit();
		editor.putString("phone", mPhone);
		editor.remove("pwd");
		editor.putString("userphone", mUserPhone);
		// commit writes synchronously before navigation.
		editor.commit();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are forwarded to the statistics and push libraries so they can track
		// when the screen is visible.
		StatService.onPause(this);
		JPushInterface.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		JPushInterface.onResume(this);
		CacheUtil.isLogin=false;
	}

	public Handler mMainHandler;
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	// 双击退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: a press at t=0 shows the toast and stores 0. A press at 1500 ms exits. A
			// press at 2500 ms shows the toast again and restarts the window.
			if((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			}else {
				finish();
				// Finishes every activity tracked by the application, then terminates the process.
				MyApplication.getInstance().finishAllActivity();
				System.exit(0);
			}
			// Back is consumed in both branches, so the activity never gets the default back
			// behaviour.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
    /**
     * Receives the result of the alias registration made after login; codes 0 and 6002 are passed
     * over.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 0:
				break;
			case 6002:
				break;
			default:
				String logs = "Failed with errorCode = " + code;
			}
		}
    };
    
    @SuppressLint("NewApi")
	private void login(){
		// The body is the RequestParams string form, encoded in UTF-8 and sent as raw bytes. The
		// login type is fixed at "2".
		ByteArrayEntity entity = null;
		try {
			RequestParams mRequestParams=new RequestParams();
			mRequestParams.put("v_phone",mPhone);
			mRequestParams.put("v_password", mPwd);
			mRequestParams.put("v_login_type", "2");
			byte[] bytes=mRequestParams.toString().getBytes("utf-8");
			entity = new ByteArrayEntity(bytes);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The result reaches the UI only through mMainHandler codes: 1 success, 2 password, 3
		// account, 0 other failure.
		YzyHttpClient.post(this, HttpUrlConfig.login,entity,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] header,byte[] bContent) {
				// Any status other than 200 is reported as the general failure 0.
				if (statusCode == 200) {// 访问成功
					try {
						String content = new String(bContent, "UTF-8");
						JSONObject obj = new JSONObject(content);
						mInfo = obj.getString("info");
						int status = obj.getInt("status");
						// Status 1 means success. Any other status is mapped by its info text:
						// "account fail" gives 3, "password fail" gives 2 (which also clears the
						// password field), and anything else gives 0.
						switch (status){
						case 1:
							Gson gson = new Gson();
							JSONObject objChild = obj.getJSONObject("data");
							CacheUtil.v_isappend_friend=objChild.getString("v_isappend_friend");
							CacheUtil.token = objChild.getString("v_token");
							CacheUtil.userid = objChild.getInt("v_login_id");
							CacheUtil.userName = objChild.getString("v_real_name");
							CacheUtil.userPhone = objChild.getString("v_phone");
							CacheUtil.login_status = objChild.getInt("i_login_status");
							CacheUtil.profession = objChild.getString("v_inturce");
							CacheUtil.introduce = objChild.getString("v_demo");
							CacheUtil.i_sex = objChild.getString("i_sex");
							CacheUtil.rlVoip = objChild.getString("v_rl_voip");
							CacheUtil.accreditation = objChild.getString("v_accreditation");
						
							// i_status is parsed only when it is non-empty and not the literal
							// "null" that org.json returns for a JSON null; otherwise it becomes
							// 2.
							if(!objChild.getString("i_status").isEmpty() && !objChild.getString("i_status").equals("null") && !objChild.getString("i_status").equals("")){
								String a = objChild.getString("i_status");
							    CacheUtil.i_status = Integer.parseInt(a);
						}else{
							CacheUtil.i_status = 2;
						}
						
						// When the server sends null, part and officeId keep whatever value they
						// had before.
						if(!objChild.getString("i_role").equals("null")){
							CacheUtil.part = Integer.parseInt(objChild.getString("i_role"));
						}
						
						if(!objChild.getString("v_office_id").equals("null")){
							CacheUtil.officeId = objChild.getString("v_office_id");
						}
						CacheUtil.positiontitle = objChild.getString("i_level_name");
						CacheUtil.ordname = objChild.getString("v_org_name");
						
						CacheUtil.departmentname = objChild.getString("v_office");
						CacheUtil.headimgname = objChild.getString("v_photo");
						String time=objChild.getString("d_birthday");
						// The birthday is converted only when present, so an empty value leaves
						// CacheUtil.birthday unchanged.
						if(EmptyUtil.IsNotEmpty(time)){
							CacheUtil.birthday = TimeUtil.getStrTime(time);
						}
						
						// The bean is built from the same data object, then its id, name, birthday
						// and unit are overwritten with the values normalised above.
						CacheUtil.user = gson.fromJson(objChild.toString(),UserBean.class);
						CacheUtil.user.setV_user_id(String.valueOf(CacheUtil.userid));
						CacheUtil.user.setV_name(CacheUtil.userName);
						CacheUtil.user.setD_birthday(CacheUtil.birthday);
						CacheUtil.user.setV_unit(CacheUtil.ordname);
						
						MyApplication.getInstance().setUser(CacheUtil.user);
						
						// 设置极光推送别名
						String user_id=String.valueOf(CacheUtil.user.getV_login_id());
						// The push alias is the login id as a string. The result goes to
						// mAliasCallback.
						JPushInterface.setAlias(
								getApplicationContext(),
								user_id,
								mAliasCallback);
						CCPUtil.getInstance();
						// Sent last, so the handler sees a fully populated cache before it
						// navigates.
						mMainHandler.sendEmptyMessage(1);
						break;
						default:
							String info1= obj.getString("info");
							if(info1.equals("account fail")){
								mMainHandler.sendEmptyMessage(3);
							}else if(info1.equals("password fail")){
								mMainHandler.sendEmptyMessage(2);
							}else{
								mMainHandler.sendEmptyMessage(0);
							}
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A missing key or malformed JSON gives code 0. mInfo may already hold the
						// server's info text at this point.
						mMainHandler.sendEmptyMessage(0);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else{
					mMainHandler.sendEmptyMessage(0);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] header, byte[] bContent,
					Throwable error) {
				// Transport failures always show this fixed network-error text.
				mInfo="网络错误";
				mMainHandler.sendEmptyMessage(0);
			}

			@Override
			public void onFinish() {

			}
		});
	}
}
