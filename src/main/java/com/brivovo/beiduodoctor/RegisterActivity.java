/*
 * Registers a doctor account from a phone number, password, SMS code and optional invite code,
 * then opens the doctor profile screen on success. Tapping the code button checks the number,
 * starts a 60-second countdown that blocks resending, and asks the server for an SMS code. Tapping
 * register checks the fields in a fixed order and shows a progress dialog. It posts the form and,
 * on success, copies the returned login data into CacheUtil and the application-wide user. The
 * network callback hands results to a main-thread Handler through the shared info string. The
 * Handler closes the dialog, toasts that text, and either moves on or stays.
 */
package com.brivovo.beiduodoctor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.bean.UserBean;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.common.MyApplication;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements OnClickListener{
	private boolean mIsShow = false;//密码是否可见
	/**
	 * Created in onCreate and so bound to the main thread; what == 1 means registration succeeded,
	 * and any other value is treated as a failure.
	 */
	private Handler handler;
	/**
	 * Set only when a register request starts; both the Handler and the non-success branch of the
	 * callback close it.
	 */
	private ProgressDialog pd; 
	//注册按钮
	private Button registerBtn; 
	/**
	 * Server message text, written by the register callback before it signals the Handler; the
	 * Handler toasts it and then resets it to an empty string.
	 */
	private String info="";
	//手机号输入框
	private EditText phoneTxt;
	//获取验证码按钮
	private TextView getCodeBtn;
	
	//设置密码的输入框
	private EditText pwdTxt;
	//设置验证码的输入框
	private EditText codeTxt;
	//用户协议
	private TextView renleVelUserAgreement;
	//显示或隐藏手机密码
	private ImageView showOrHidePwdBtn;
	//返回到登陆页面
	private ImageView backBtn;
	// 获取验证码的计数器
	private TimeCount time;
	//获取验证码的数字
	String code;
	//邀请码输入框
	private EditText nominateTxt;
	
	/**
	 * Clear buttons for the four inputs; each is visible only while its field holds non-blank
	 * text, and clicks on them are routed to onClick below.
	 */
	private ImageView phoneDelBtn;
	private ImageView pwdDelBtn;
	private ImageView codeDelBtn;
	private ImageView nominateDelBtn;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		//处理Handle
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if(pd != null){
					pd.dismiss();
				}
				// Success toasts the server message, opens DoctorInfoActivity and finishes, so
				// back does not return to the registration form.
				if(msg.what == 1){
					Toast.makeText(getBaseContext(), info, Toast.LENGTH_SHORT).show();
					Intent it = new Intent(RegisterActivity.this,DoctorInfoActivity.class);
					startActivity(it);
					finish();
				}else{
					Toast.makeText(getBaseContext(), info, Toast.LENGTH_SHORT).show();
				}
				// Cleared after each message so an old server text is not shown again by a later
				// failure.
				info = "";
				return false;
			}
			
		});
		initUI();
	}
	
	//初始化UI
	private void initUI(){
		//输入手机号码
		phoneTxt = (EditText) findViewById(R.id.text_phone);
		phoneDelBtn = (ImageView)findViewById(R.id.phone_del);
		pwdDelBtn = (ImageView)findViewById(R.id.pwd_del);
		nominateDelBtn = (ImageView)findViewById(R.id.nominate_del);
		//显示或隐藏密码
		showOrHidePwdBtn = (ImageView)findViewById(R.id.iv_pwd_show);
		//设置登陆密码
		pwdTxt = (EditText) findViewById(R.id.text_pwd);
		codeDelBtn = (ImageView)findViewById(R.id.code_del);
		//返回登陆
		backBtn = (ImageView)findViewById(R.id.back_btn);
		//设置验证码
		codeTxt = (EditText) findViewById(R.id.text_code);	
		//邀请码
		nominateTxt = (EditText) findViewById(R.id.text_nominate);
		//定义计数器
		time = new TimeCount(60000, 1000);
		//用户协议
		renleVelUserAgreement = (TextView)findViewById(R.id.renlevel_user_agreement);
		String agreement = "《贝多家庭医生服务协议》";
		// The string holds no tags, so Html.fromHtml leaves it as plain text.
		renleVelUserAgreement.setText(Html.fromHtml(agreement));
		//获取验证码
		getCodeBtn = (TextView) findViewById(R.id.btn_getcode);
		//注册按钮
		registerBtn = (Button)findViewById(R.id.register_btn);		
	   /*********显示隐藏密码*********/
		showOrHidePwdBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mIsShow tracks the current mode; each tap flips it together with the eye icon
                // and the field's input type.
                if (!mIsShow) {
                    mIsShow = true;
                    showOrHidePwdBtn.setBackgroundResource(R.drawable.yanqing_blue);
                    pwdTxt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mIsShow = false;
                    showOrHidePwdBtn.setBackgroundResource(R.drawable.yanqing);
                    pwdTxt.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);  
                }
            }
        });
		
		//返回登陆
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		renleVelUserAgreement.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(RegisterActivity.this,AgreementActivity.class);
                // REORDER_TO_FRONT brings an existing agreement screen forward instead of stacking
                // another copy.
                it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(it);
			}
		});
		
		phoneTxt.addTextChangedListener(
				new TextWatcher() {
			        public void onTextChanged(CharSequence s, int start, int before, int count) {}
			        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			        public void afterTextChanged(Editable s) {
			        	// Trimming means a field of only spaces counts as empty and hides the
			        	// clear button. The same rule applies to the other three watchers.
			        	if(phoneTxt.getText().toString().trim().equals("")){
			        		phoneDelBtn.setVisibility(View.GONE);
			        	}else{
			        		phoneDelBtn.setVisibility(View.VISIBLE);
			        	}
			        }
				}
		); 
		
		pwdTxt.addTextChangedListener(
				new TextWatcher() {
			        public void onTextChanged(CharSequence s, int start, int before, int count) {}
			        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			        public void afterTextChanged(Editable s) {
			        	if(pwdTxt.getText().toString().trim().equals("")){
			        		pwdDelBtn.setVisibility(View.GONE);
			        	}else{
			        		pwdDelBtn.setVisibility(View.VISIBLE);
			        	}
			        }
				}
		); 
		
		/*******获取验证码按钮***/
		getCodeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getCode();
			}
		});
		/*******设置验证码输入框*****/
		codeTxt.addTextChangedListener(
				new TextWatcher() {
			        public void onTextChanged(CharSequence s, int start, int before, int count) {}
			        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			        public void afterTextChanged(Editable s) {
			        	if(codeTxt.getText().toString().trim().equals("")){
			        		codeDelBtn.setVisibility(View.GONE);
			        	}else{
			        		codeDelBtn.setVisibility(View.VISIBLE);
			        	}
			        }
				}
		); 
		
		/****设置邀请码输入框****/
		nominateTxt.addTextChangedListener(
				new TextWatcher() {
			        public void onTextChanged(CharSequence s, int start, int before, int count) {}
			        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			        public void afterTextChanged(Editable s) {
			        	if(nominateTxt.getText().toString().trim().equals("")){
			        		nominateDelBtn.setVisibility(View.GONE);
			        	}else{
			        		nominateDelBtn.setVisibility(View.VISIBLE);
			        	}
			        }
				}
		); 
		
		// The activity's own onClick handles all four clear buttons and tells them apart by view
		// id.
		phoneDelBtn.setOnClickListener(this);
		pwdDelBtn.setOnClickListener(this);
		codeDelBtn.setOnClickListener(this);
		nominateDelBtn.setOnClickListener(this);
				
		/********注册*******/
		registerBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goToRegister();				
			}
		});
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.phone_del:
			phoneTxt.setText("");
			break;
		case R.id.pwd_del:
			pwdTxt.setText("");
			break;
		case R.id.code_del:
			codeTxt.setText("");
			break;
		case R.id.nominate_del:
			nominateTxt.setText("");
			break;
		}
	}
	 
/****获取验证码*****/
	@SuppressLint("NewApi")
	private void getCode() {
		// The number must match isMobileNO before any request is sent. Otherwise the user only
		// gets a toast and the countdown does not start.
		if (!phoneTxt.getText().toString().isEmpty() && isMobileNO(phoneTxt.getText().toString())) {
			// The countdown starts before the request returns and keeps running even if the
			// request fails. The button stays blocked for up to 60 seconds.
			time.start();
			getCodeBtn.setClickable(false);
			RequestParams params = new RequestParams();
			params.add("v_phone", phoneTxt.getText().toString());
			YzyHttpClient.get(RegisterActivity.this, HttpUrlConfig.smscode, params, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					// The body is only parsed as JSON when it is non-empty; nothing from it
					// reaches the screen, and a parse error is just printed.
					try {
						if(!content.isEmpty()){
							new JSONObject(content);
						}
					} catch (JSONException e){
						e.printStackTrace();
					}
	
				}
				@Override
				public void onFailure(int statusCode, Throwable error, String content) {
					super.onFailure(statusCode, error, content);
					System.out.println("失败返回状态" + content);
					Toast toast = Toast.makeText(RegisterActivity.this.getBaseContext(), "获取验证码失败，请检查您的网络连接！", Toast.LENGTH_SHORT);
					toast.show();
				}
	
				@Override
				public void onFinish() {
					super.onFinish();
				}
			});
		} else {
			Toast.makeText(RegisterActivity.this, "请填写合法的手机号！", Toast.LENGTH_SHORT).show();
		}
	
	
	}
	
	 // 获取验证码的计数器
	class TimeCount extends CountDownTimer{
		public TimeCount(long millisInFuture, long countDownInterval) {
	
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}
	
		@Override
		public void onFinish() { //计时完毕时触发
			getCodeBtn.setText("获取验证码");
			getCodeBtn.setClickable(true);
			getCodeBtn.setBackgroundResource(R.drawable.corners_bg_blue);
		}
	
		@Override
		public void onTick(long millisUntilFinished){ //计时过程显示
			getCodeBtn.setClickable(false);
			// Integer division floors the value. For example, 59,999 ms left shows "59秒".
			getCodeBtn.setText(millisUntilFinished /1000 + "秒");
			getCodeBtn.setBackgroundResource(R.drawable.corners_bg_gray);
		}
	}
	
	 /**
	  * matches() needs the whole string to be 11 digits starting with 1. For example,
	  * "13800001111" passes, while "1380000111" (10 digits) and "+8613800001111" fail.
	  */
	 public static boolean isMobileNO(String mobiles) {
         Pattern pattern = Pattern.compile("1[0-9]{10}");
         Matcher matcher = pattern.matcher(mobiles);
         return matcher.matches();
     }


	/*****注册******/
     @SuppressLint("NewApi")
	private void goToRegister() {
     	// Checks run in this order and stop at the first failure: phone empty, phone format,
     	// password empty, code empty. The invite code is sent even when empty.
     	if(phoneTxt.getText().toString().isEmpty()){
     		Toast.makeText(getBaseContext(), "请填写手机号！", Toast.LENGTH_SHORT).show();
		}else if(!RegisterActivity.isMobileNO(phoneTxt.getText().toString())){
             Toast.makeText(getBaseContext(), "请填写合法的手机号！", Toast.LENGTH_SHORT).show();
         }else if(pwdTxt.getText().toString().isEmpty()){
             Toast.makeText(getBaseContext(), "密码不能为空！", Toast.LENGTH_SHORT).show();
         }else if(codeTxt.getText().toString().isEmpty()){
             Toast.makeText(getBaseContext(), "验证码不能为空！", Toast.LENGTH_SHORT).show();
         }else{	 
             try {
            	 pd = ProgressDialog.show(this, "", "正在注册，请稍后");
                 ByteArrayEntity entity = null;
                 RequestParams requestParams = new RequestParams();
                 requestParams.put("v_phone", phoneTxt.getText().toString());
                 requestParams.put("v_password", pwdTxt.getText().toString());
                 requestParams.put("v_code",codeTxt.getText().toString());
                 requestParams.put("v_invite_code", nominateTxt.getText().toString());
                requestParams.put("v_login_type", "2");
                // The parameters' string form is encoded as UTF-8 and sent as a raw byte body
                // rather than as form parameters.
                byte[] bytes = requestParams.toString().getBytes("utf-8");
                entity = new ByteArrayEntity(bytes);
                //开始请求接口
                YzyHttpClient.post(this, HttpUrlConfig.register, entity, new AsyncHttpResponseHandler() {
             	   	@Override
     				public void onSuccess(int statusCode, String content) {
     				     // Only HTTP 200 is read; any other status goes to the Handler as a
     				     // failure.
     				     if(statusCode==200){
	  						try {
	   							JSONObject obj = new JSONObject(content);
	   							// A missing status, info or data field throws JSONException, which
	   							// is reported as failure through message 0.
	   							int status = obj.getInt("status");
	   							info = obj.getString("info");
	       						if(status == 1){
		           					JSONObject userObj = obj.getJSONObject("data");
		           						// The login id is read twice, as an int for CacheUtil and
		           						// as a string for the UserBean, so both forms must parse.
		           						CacheUtil.token=userObj.getString("v_token");//保存登陆状态唯一标识
		           						CacheUtil.userid=userObj.getInt("v_login_id");//用户iD
		           						CacheUtil.userPhone = userObj.getString("v_phone");
		           						CacheUtil.login_status=userObj.getInt("i_login_status");//登陆状态
		           						UserBean user = new UserBean();
				           				user.setV_token( CacheUtil.token);
				           				user.setV_user_id(userObj.getString("v_login_id"));
				           				user.setV_phone( CacheUtil.userPhone);
				           				user.setI_status(userObj.getString("i_login_status"));
				           				// If the application instance is missing, only an error is
				           				// logged. The Handler is still signalled and the user
				           				// moves on without a stored UserBean.
				           				if(MyApplication.getInstance()!=null){
									        MyApplication.getInstance().setUser(user);
				           				} else{
				           					Log.e("error","MyApplication.getInstance() is null");
				           				}
				           				handler.sendEmptyMessage(1);
	           				}else{
	           					// Any other status dismisses and toasts here directly.
	           					pd.dismiss();
	           					Toast.makeText(RegisterActivity.this, info, Toast.LENGTH_SHORT).show();
	           				}
 		           		} catch (JSONException e) {
		           			e.printStackTrace();
		           			handler.sendEmptyMessage(0);
		           		}
     				}else{
    						handler.sendEmptyMessage(0);
     				}
     			}
     				
    			@Override
    			public void onFailure(int statusCode, Throwable error,String content) {
    				 // On a transport failure the Handler toasts whatever info currently holds and
    				 // closes the dialog.
    				 handler.sendEmptyMessage(0);
    			}
     			
    			@Override
    				public void onFinish() {
    			}
            });
             }catch (UnsupportedEncodingException e1) {
            	 e1.printStackTrace();
             }
         }
     }  
}
