package com.brivovo.beiduodoctor;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brivovo.beiduodoctor.friend.MyFriend_Activity;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.beiduodoctor.util.AnimateFirstDisplayListener;
import com.brivovo.beiduodoctor.util.CircleBitmapDisplayer;
import com.brivovo.beiduodoctor.util.EmptyUtil;
import com.brivovo.beiduodoctor.view.doctorStatusDialog;
import com.brivovo.common.MyApplication;
import com.readystatesoftware.viewbadger.BadgeView;

import java.io.UnsupportedEncodingException;
import java.util.Set;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class UserCenterActivity extends BaseActivity {
	public static UserCenterActivity activity;
	private ImageView userHeadBtn, iv_doctorstatus;// 医生头像
	private TextView auditInfo,tv_tcdl;// 审核信息
	private RelativeLayout doctorCheckBtn;// 认证按钮
	private RelativeLayout myInformationBtn;
	private LinearLayout myConsultLayout, myMsgLayout, myAppointmentLayout,
			noCheckLayout, hasCheckEdLayout,add_team, no_part,set_work;
	private long mExitTime;
	private static BadgeView consultBadge;
	private static BadgeView appointmentBadge;
	private Handler handler;
	private String info = "";
	DisplayImageOptions options; // DisplayImageOption是用于设置图片显示的类
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private boolean isinit = false;
	int login_status = 1;// 医生在线下线状态码 //2为离线，0为忙碌，1为在线 //默认为在线
	private LinearLayout my_friend;
	private static BadgeView my_friend_layout_badge;
	private static BadgeView my_msg_layout_badge;
	private String friendmsg;
	private String mymsg;
	private TextView new_hosptail, new_keshi, new_name, new_zhicheng;
	private ImageView user_head, iv_recomm;
	private doctorStatusDialog doctorStatusDialog;
	private Button bt_qdstatus;
	private RelativeLayout rl_zx, rl_lx, rl_mdr;
	private RadioButton rb_zx, rb_lx, rb_mdr;
	private LinearLayout workTableLayout, my_more,tuichudenglu;
	int flag;


	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action.refreshMyDevice")) {
				initUI();
			}
		}
	};

	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";
		String SYSTEM_HOME_KEY_LONG = "recentapps";
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					// 表示按了home键,程序到了后台
					homeChangeStatus();
				} else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
					// 表示长按home键,显示最近使用的程序列表
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_user_center);

		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));


		IntentFilter deviceRefreshFilter = new IntentFilter();
		deviceRefreshFilter.addAction("action.refreshMyDevice");
		registerReceiver(mRefreshBroadcastReceiver, deviceRefreshFilter);

		 handler = new Handler(new Handler.Callback(){
		 @Override
		 public boolean handleMessage(Message msg) {
		 if(msg.what==5){
			 doctorStatusDialog.dismiss();
		 }
		 else if (msg.what == 2) {
		 Intent it=new Intent(UserCenterActivity.this,MainHomeActivity.class);
		 flag=5;
		 it.putExtra("flag", flag);
		 startActivity(it);
		 finish();
		 } else if (msg.what == 0) {
		 Toast.makeText(UserCenterActivity.this, info, Toast.LENGTH_SHORT).show();
		 }
		 return false;
		 }
		 });

		 initUI();

	    findViewById(R.id.has_checked_layout).getViewTreeObserver().addOnPreDrawListener(new OnPreDrawListener() {

				@Override
				public boolean onPreDraw() {
					findViewById(R.id.has_checked_layout).getViewTreeObserver().removeOnPreDrawListener(this);
											
					consultBadge = new BadgeView(getApplicationContext(), findViewById(R.id.my_consult_layout_badge));
					appointmentBadge = new BadgeView(getApplicationContext(), findViewById(R.id.my_appointment_layout_badge));
					my_msg_layout_badge = new BadgeView(getApplicationContext(), findViewById(R.id.my_msg_layout_badge));
					my_friend_layout_badge=new BadgeView(getApplicationContext(), findViewById(R.id.my_friend_layout_badge));
					isinit = true;
					
					getweiduMsg();
					reloadConsultCount();
					reloadAppointmentCount();	
					return true;
				}
			});
		 }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mRefreshBroadcastReceiver);
		unregisterReceiver(mHomeKeyEventReceiver);
	}
	@Override
	protected void onResume() {
		super.onResume();


		setView();
		
		options= new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.img_loading)//设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.empty_photo)//设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.doctoryuan)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片的解码类型
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer(100))
		.build();
		if (EmptyUtil.IsNotEmpty(CacheUtil.headimgname)) {
			if (CacheUtil.hasChangeHead) {
				DisplayImageOptions options=new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).displayer(new CircleBitmapDisplayer())
				.build();
				ImageLoader.getInstance().displayImage("file://"+CacheUtil.headimgpath, user_head,options);
			}else{
				DisplayImageOptions options=new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).displayer(new CircleBitmapDisplayer())
				.build();
				ImageLoader.getInstance().displayImage(HttpUrlConfig.photoDir + "/" + CacheUtil.headimgname, user_head,options);
			}
		}

		if (isinit) {
			reloadConsultCount();
			reloadAppointmentCount();
			getweiduMsg();
		}
	}
	public void getweiduMsg() {
		 RequestParams params =new RequestParams();
		 params.put("v_doctor_id", CacheUtil.userid + "");
		 YzyHttpClient.get(this, HttpUrlConfig.getweiduMSg, params, new AsyncHttpResponseHandler() {
		 @Override
		 public void onSuccess(int statusCode, String content) {
		 super.onSuccess(statusCode, content);
		 try {
		 if (statusCode == 200) {
		 JSONObject obj = new JSONObject(content);
		 JSONArray mlst = obj.getJSONArray("data");
     	
		 for (int i = 0; i < mlst.length(); i++) {
		 JSONObject userObj = mlst.getJSONObject(i);
     	// 添加好友
			 friendmsg=userObj.getString("applymsgcount");
             mymsg=userObj.getString("msgcount");
		 }
		 if (EmptyUtil.IsNotEmpty(friendmsg))  {
		 if (Integer.parseInt(friendmsg) <= 0) {
			 my_friend_layout_badge.hide();
		 } else {
			  my_friend_layout_badge.setTextColor(  getResources().getColor(R.color.white));
		     my_friend_layout_badge.setText("new");
		     my_friend_layout_badge.show();
		 }
		 }
		 if (EmptyUtil.IsNotEmpty(mymsg))  {
		 if (Integer.parseInt(mymsg) <= 0) {
			 my_msg_layout_badge.hide();
		 } else {
			 my_msg_layout_badge.setText("new");
			 my_msg_layout_badge.setTextColor(  getResources().getColor(R.color.white));
			 my_msg_layout_badge.show();
		 }
		 }
		 }
		 } catch (JSONException e) {
		 e.printStackTrace();
		 }
		 }
		 });
	  }
	public static void reloadConsultCount() {
		RequestParams rp = new RequestParams();
		rp.put("v_doctor_id", String.valueOf(CacheUtil.userid));
		rp.put("issolve", "0");
		rp.put("p", "1");
		YzyHttpClient.get(MyApplication.getContext(), HttpUrlConfig.myConsultList, rp, new AsyncHttpResponseHandler(){
			@Override
			@Deprecated
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try{
					JSONObject obj = new JSONObject(content);
					if(obj.getInt("status") == 1){
						int count = obj.getJSONObject("data").getJSONObject("count").getInt("nosolved");  
						if(count <= 0){
							consultBadge.hide();
						}else{
							String s = count > 99 ? "99+" : String.valueOf(count);
							consultBadge.setText(s);
							appointmentBadge.setBadgeMargin(0, 0);
							consultBadge.show();
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}
	
	
	public static void reloadAppointmentCount() {
		RequestParams rp = new RequestParams();
		rp.put("v_doctor_id", String.valueOf(CacheUtil.userid));
		rp.put("issolve", "0");
		rp.put("p", "1");
		rp.put("is_friend", "all");
		
		YzyHttpClient.get(MyApplication.getContext(), HttpUrlConfig.myAppointmentList, rp, new AsyncHttpResponseHandler(){
			@Override
			@Deprecated
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try{
					JSONObject obj = new JSONObject(content);
					if(obj.getInt("status") == 1){
						
						int count = obj.getJSONObject("data").getInt("count");
						if(count <= 0){
							appointmentBadge.hide();
						}else{
							String s = count > 99 ? "99+" : String.valueOf(count);
							appointmentBadge.setText(s);
							appointmentBadge.setBadgeMargin(19, 20);
							appointmentBadge.show();

						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}
	@SuppressLint("NewApi")
	private void initUI() {
		new_hosptail = (TextView) findViewById(R.id.new_hosptail);
		new_keshi = (TextView) findViewById(R.id.new_keshi);
		new_name = (TextView) findViewById(R.id.new_name);
		new_zhicheng = (TextView) findViewById(R.id.new_zhicheng);
		if (EmptyUtil.IsNotEmpty(CacheUtil.ordname)) {
			new_hosptail.setText(CacheUtil.ordname);
		} else {
			new_hosptail.setText("");
		}
		if (EmptyUtil.IsNotEmpty(CacheUtil.departmentname)) {
			new_keshi.setText(CacheUtil.departmentname);
		} else {
			new_keshi.setText("");
		}
		if (EmptyUtil.IsNotEmpty(CacheUtil.positiontitle)) {
			new_zhicheng.setText(CacheUtil.positiontitle);
		} else {
			new_zhicheng.setText("");
		}
		new_name.setText(CacheUtil.userName);
		if (CacheUtil.userName.equals("null")) {
			new_hosptail.setVisibility(View.GONE);
			new_keshi.setVisibility(View.GONE);
			new_name.setVisibility(View.GONE);
			new_zhicheng.setVisibility(View.GONE);
		}
		
		set_work = (LinearLayout) findViewById(R.id.set_work);
		add_team = (LinearLayout) findViewById(R.id.add_team);
		no_part= (LinearLayout) findViewById(R.id.no_part);
		tv_tcdl=(TextView)findViewById(R.id.tv_tcdl);
		user_head = (ImageView) findViewById(R.id.user_head);
		iv_doctorstatus = (ImageView) findViewById(R.id.iv_doctorstatus);
		iv_recomm = (ImageView) findViewById(R.id.iv_recommend);
		noCheckLayout = (LinearLayout) findViewById(R.id.no_check_layout);
		hasCheckEdLayout = (LinearLayout) findViewById(R.id.has_checked_layout);
		auditInfo = (TextView) findViewById(R.id.audit_info);
		doctorCheckBtn = (RelativeLayout) findViewById(R.id.doctor_check);

		myInformationBtn = (RelativeLayout) findViewById(R.id.my_information_layout);
		myConsultLayout = (LinearLayout) findViewById(R.id.my_consult_layout);
		myMsgLayout = (LinearLayout) findViewById(R.id.my_msg_layout);
		
		myAppointmentLayout = (LinearLayout) findViewById(R.id.my_appointment_layout);	
		set_work.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent it=new Intent(UserCenterActivity.this,AddworkActivity.class);
				startActivity(it);//启动设置诊疗信息
				
			}
		});
		
		tv_tcdl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 logout();//退出登录
			}
		});
		add_team.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it=new Intent(UserCenterActivity.this,AddteamActivity.class);
				startActivity(it);//启动添加科室
			}
		});
		 
		 my_more = (LinearLayout)findViewById(R.id.my_more);
		 my_more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it=new Intent(UserCenterActivity.this,moreActivity.class);
				startActivity(it);//更多信息
			}
		});
		 my_friend = (LinearLayout)findViewById(R.id.my_friend);
		 my_friend.setOnClickListener(new OnClickListener() {
			
					@Override
				public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(),
						MyFriend_Activity.class);
						startActivity(intent);
				}
				});
		 
		 iv_recomm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				Intent it=new Intent(UserCenterActivity.this,MyRecommendActivity.class);
				startActivity(it);
			}
		});

		userHeadBtn = (ImageView) findViewById(R.id.user_head);
		
		iv_doctorstatus.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			if (doctorStatusDialog == null) {
				getdoctorStatusDialog();
			} else {
		    	doctorStatusDialog.show();
			}
			bt_qdstatus =  doctorStatusDialog.getBt_qdstatus();
			rl_zx = doctorStatusDialog.getRl_zx();
			rl_lx = doctorStatusDialog.getRl_lx();
			rl_mdr=doctorStatusDialog.getRl_mdr();
			rb_zx = doctorStatusDialog.getRb_zx();
			rb_lx = doctorStatusDialog.getRb_lx();
			rb_mdr = doctorStatusDialog.getRb_mdr();
			
			rl_zx.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					login_status = 1;
					iv_doctorstatus.setBackgroundResource(R.drawable.zaixian);
					changeStatus(login_status);
					doctorStatusDialog.dismiss();
				}
			});
			rl_lx.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					login_status = 2;
					iv_doctorstatus.setBackgroundResource(R.drawable.lixian);
					changeStatus(login_status);
					doctorStatusDialog.dismiss();
				}
			});
			rl_mdr.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					login_status = 0;
					iv_doctorstatus.setBackgroundResource(R.drawable.manglu);
					changeStatus(login_status);
					doctorStatusDialog.dismiss();
				}
			});
			}
		});
		
		options= new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.img_loading)//设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.empty_photo)//设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.doctoryuan)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片的解码类型
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer(100))
		.build();
		if (EmptyUtil.IsNotEmpty(CacheUtil.headimgname)) {
			if (CacheUtil.hasChangeHead) {
				DisplayImageOptions options=new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).displayer(new CircleBitmapDisplayer())
				.build();
				ImageLoader.getInstance().displayImage("file://"+CacheUtil.headimgpath, user_head,options);
			}else{
				DisplayImageOptions options=new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).displayer(new CircleBitmapDisplayer())
				.build();
				ImageLoader.getInstance().displayImage(HttpUrlConfig.photoDir + "/" + CacheUtil.headimgname, user_head,options);
			}
		}

		if(CacheUtil.i_status == 1){
			iv_doctorstatus.setVisibility(View.VISIBLE);
		}
		else{
			iv_doctorstatus.setVisibility(View.GONE);
		}
		setView();

		doctorCheckBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CacheUtil.userid == 0) {
					Toast.makeText(UserCenterActivity.this, "请重新登录..",
							Toast.LENGTH_SHORT).show();
					Intent it = new Intent(UserCenterActivity.this,
							MainHomeActivity.class);
					startActivity(it);
				} else {

					if (CacheUtil.i_status == 0) {
						Toast.makeText(UserCenterActivity.this, "正在审核中..",
								Toast.LENGTH_SHORT).show();
					} else {
						Intent it = new Intent(UserCenterActivity.this,
								DoctorCheckActivity.class);
						startActivityForResult(it, 1000);
					}
				}
			}
		});

		myInformationBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CacheUtil.userid == 0) {
					Toast.makeText(UserCenterActivity.this, "请重新登录",
							Toast.LENGTH_SHORT).show();
					Intent it = new Intent(UserCenterActivity.this,
							MainHomeActivity.class);
					startActivity(it);
				} else if (CacheUtil.i_status == 2) {
					Toast.makeText(getBaseContext(), "您必须先提交认证信息才能修改个人资料...",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent it = new Intent(UserCenterActivity.this,
							DoctorInfoActivity.class);
					startActivity(it);
				}
			}
		});

		myConsultLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(UserCenterActivity.this, MyConsultActivity.class);
				startActivity(it);
			}
		});
		
		myMsgLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(UserCenterActivity.this, MyMsgActivity.class);
				startActivity(it);
			}
		});

		myAppointmentLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(UserCenterActivity.this,MyAppointmentActivity.class);
				startActivity(it);
			}
		});

		userHeadBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CacheUtil.i_status == 1) {
					Intent it = new Intent(UserCenterActivity.this,
							MyAccountActivity.class);
					startActivity(it);
				}
			}
		});

	}
	private void logout() {
		RequestParams rp = new RequestParams();
		rp.put("v_login_id", String.valueOf(CacheUtil.userid));
		YzyHttpClient.get(this, HttpUrlConfig.logout, rp, new AsyncHttpResponseHandler() {
			@Override
			@Deprecated
			public void onSuccess(int statusCode, String content) {
				if(statusCode == 200){
					try {
						JSONObject obj = new JSONObject(content);
						info = obj.getString("info");
						int status = obj.getInt("status");
						if(status == 1){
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
                            
                            SharedPreferences preference = getSharedPreferences("person", MODE_PRIVATE);
                            SharedPreferences.Editor editor = preference.edit();
                            editor.remove(preference.getString("phone", ""));
                            editor.remove(preference.getString("pwd", ""));
                            editor.clear();
                            editor.commit();
                            
                            //退出登录需要注销极光推送
                            JPushInterface.setAlias(getApplicationContext(), "", mAliasCallback);
                            
							handler.sendEmptyMessage(2);
						}else if(status == 0){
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
	@Override
	public void homeChangeStatus() {
		try {
			RequestParams rp=new RequestParams();
			rp.put("v_doctor_id", CacheUtil.userid + "");
			rp.put("i_login_status","2");
			byte [] bytes= rp.toString().getBytes("utf-8");
			ByteArrayEntity entity=new ByteArrayEntity(bytes);
			YzyHttpClient.post(this, HttpUrlConfig.changeStatus, entity, new AsyncHttpResponseHandler() {
				@Override
				@Deprecated
				public void onSuccess(int statusCode, String content) {
					if(statusCode == 200){
						try {
							JSONObject Obj = new JSONObject(content);
							info=Obj.getString("info");
							if (Obj.getInt("status")==1) {
								login_status = 2;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					super.onSuccess(statusCode, content);
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
	}
	
	public void changeStatus(final int my_login_status){
		 // 修改医生在线状态 
		try {
			RequestParams params=new RequestParams();
			params.put("v_doctor_id", CacheUtil.userid + "");
			params.put("i_login_status",my_login_status+"");
			byte [] bytes= params.toString().getBytes("utf-8");
			ByteArrayEntity entity=new ByteArrayEntity(bytes);
			YzyHttpClient.post(this, HttpUrlConfig.changeStatus, entity, new AsyncHttpResponseHandler() {
				@Override
				@Deprecated
				public void onSuccess(int statusCode, String content) {
					if(statusCode == 200){
						try {
							JSONObject Obj = new JSONObject(content);
							info=Obj.getString("info");
							if (Obj.getInt("status")==1) {
								CacheUtil.login_status=my_login_status;
								login_status=my_login_status;
								handler.sendEmptyMessage(5);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					super.onSuccess(statusCode, content);
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
	}
	
	 public void getdoctorStatusDialog() {
			doctorStatusDialog = new doctorStatusDialog(this);
			doctorStatusDialog.setCanceledOnTouchOutside(true);
			Window dialogWindow = doctorStatusDialog.getWindow();
			WindowManager.LayoutParams p = dialogWindow.getAttributes();
			p.y = -370;// 设置y坐标
			p.x = 75;
			dialogWindow.setAttributes(p);
			doctorStatusDialog.show();
		}
	 /**
     * 监测DOWN事件
     * @param keyCode
     * @param event
     * @return
     */
     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
          if (keyCode == KeyEvent.KEYCODE_BACK) {
              // 两次按返回键间隔大于2秒时只提示，否则退出应用
              if (System.currentTimeMillis() - mExitTime > 2000L) {
                   Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                   //获得当前时间
                   mExitTime = System.currentTimeMillis();
     
              } else {
            	  if (CacheUtil.userid > 0) {
            		  homeChangeStatus();
				}
            	
                  finish();
              }
              return true;
          }
	     return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1000) {
			if (resultCode == 1001) {
				setView();
			}
		}
	}
	
	/*
	 * 设置可见控件
	 */
	private void setView(){
		if (CacheUtil.i_status == 1) {
			if (CacheUtil.part>0) {
				myMsgLayout.setVisibility(View.VISIBLE);
				my_friend.setVisibility(View.VISIBLE);
				myConsultLayout.setVisibility(View.VISIBLE);
				noCheckLayout.setVisibility(View.GONE);
				no_part.setVisibility(View.GONE);
				set_work.setVisibility(View.GONE);
				add_team.setVisibility(View.GONE);
			} else if(CacheUtil.part == 0) {

				noCheckLayout.setVisibility(View.GONE);
				hasCheckEdLayout.setVisibility(View.VISIBLE);
				my_friend.setVisibility(View.GONE);
				myMsgLayout.setVisibility(View.GONE);
				myConsultLayout.setVisibility(View.GONE);
				no_part.setVisibility(View.VISIBLE);
				set_work.setVisibility(View.VISIBLE);
				add_team.setVisibility(View.VISIBLE);
			}
		} else if (CacheUtil.i_status == 0) {
			if (CacheUtil.userName.equals("null") || CacheUtil.userName.equals(null)) {
				noCheckLayout.setVisibility(View.VISIBLE);
				hasCheckEdLayout.setVisibility(View.GONE);
				auditInfo.setText("您还没有提交您的认证资料。");
				CacheUtil.i_status=2;
			}else {
				noCheckLayout.setVisibility(View.VISIBLE);
				hasCheckEdLayout.setVisibility(View.GONE);
				auditInfo.setText("您的资料已提交，正在审核中，请您耐心等待。。。。");
			}


		} else {
			noCheckLayout.setVisibility(View.VISIBLE);
			hasCheckEdLayout.setVisibility(View.GONE);
			switch (CacheUtil.i_status) {
			case -1:
				auditInfo.setText("您的认证请求被拒绝，拒绝理由是：单位查无此人。请您修改认证信息后再次提交，谢谢");
				break;
			case 2:
				auditInfo.setText("您还没有提交您的认证资料。");
				break;
			}
		}
	}
	
	/*
	 * 极光推送为状态注销的mAliasCallback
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
