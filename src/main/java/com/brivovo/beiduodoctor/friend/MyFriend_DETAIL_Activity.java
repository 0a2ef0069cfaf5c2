/*
 * Shows a friend's profile in four tabs and offers two server actions on that friend. The same
 * UserBean from the launching intent goes to all four tab fragments and supplies the id for both
 * actions. Removing the friend posts a reason from a dialog, toasts the reply and closes the
 * screen on success. Sending a message is a chain of two requests: the first opens a consult, the
 * second fetches its details into consult, and then OnlineChat starts. Both chains report back
 * through Handlers on the main thread and share fanl as the toast text.
 */
package com.brivovo.beiduodoctor.friend;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevel.aActivity.AbActivity;
import com.renlevel.view.AbSlidingTabView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.bean.ConsultInfo;
import com.brivovo.beiduodoctor.bean.ReplyBean;
import com.brivovo.beiduodoctor.bean.UserBean;
import com.brivovo.beiduodoctor.bean.userInfo;
import com.brivovo.beiduodoctor.consult.OnlineChat;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.beiduodoctor.util.EmptyUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFriend_DETAIL_Activity extends AbActivity {

	private TextView cententitle;
	private ImageView back_btn,right_btn;
	private AbSlidingTabView mAbSlidingTabView;
	private AlertDialog dialog;
	private UserBean userbean;
	private Button sendMsg;
	private Dialog progressDialog;
	/**
	 * Toast text shared by both handlers. Each parsed response overwrites it with the server's
	 * "info" before posting a message, so a toast shows the latest server text. A network failure
	 * leaves the earlier value, which starts as this default warning.
	 */
	private String fanl="网络较慢，请检查网络状况是否良好！";
	private Gson gson;
	/**
	 * Filled from the first consult response, then replaced with the fetched details in
	 * getConsult, and finally passed to OnlineChat.
	 */
	private ConsultInfo consult;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lj_frigment_detial);
		mAbSlidingTabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabViewdetial); 
		userbean=(UserBean) getIntent().getSerializableExtra("msg");	
		cententitle=(TextView) findViewById(R.id.cententitle);
		back_btn=(ImageView) findViewById(R.id.back_btn);
		right_btn=(ImageView) findViewById(R.id.right_btn);
		right_btn.setVisibility(View.VISIBLE);
		cententitle.setText("好友资料");
		sendMsg = (Button) findViewById(R.id.sendMsg);
		sendMsg.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				 // The loading dialog is shown before the request starts. httpHandler dismisses it
				 // whenever it handles a result.
				 initData();	
				 submitsendMyfriend(userbean.getV_user_id());
			}
		});
		back_btn.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		right_btn.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				showAlertdialog(userbean.getV_user_id());	
			}
		});
        // Pages within two positions of the current tab are kept alive. From tab 0 that holds
        // pages 0 to 2, so the fourth page is created only after moving on.
        mAbSlidingTabView.getViewPager().setOffscreenPageLimit(2);  
        MyFriend_DETAIL_Fragment1 Fragment1 = new MyFriend_DETAIL_Fragment1(userbean);
        MyFriend_DETAIL_Fragment2 Fragment2 = new MyFriend_DETAIL_Fragment2(userbean);
        MyFriend_DETAIL_Fragment3 Fragment3 = new MyFriend_DETAIL_Fragment3(userbean);
        MyFriend_DETAIL_Fragment4 Fragment4 = new MyFriend_DETAIL_Fragment4(userbean);
        // All four fragments get the same userbean, and the labels below are listed in the same
        // order as these fragments.
        List<Fragment> mFragments = new ArrayList<Fragment>();            
        mFragments.add(Fragment1); 
        mFragments.add(Fragment2);
        mFragments.add(Fragment3);
        mFragments.add(Fragment4);
        ArrayList<String> tabTexts = new ArrayList<String>();
        tabTexts.add("基本信息");
        tabTexts.add("个人史");
        tabTexts.add("生活行为");
        tabTexts.add("其他");
        mAbSlidingTabView.setTabTextColor(Color.BLACK);
        mAbSlidingTabView.setTabSelectColor(Color.rgb(30, 168, 131));
        mAbSlidingTabView.setTabBackgroundResource(R.drawable.lj_tab_bg);
        //滑块颜色
        mAbSlidingTabView.setTabLayoutBackgroundResource(R.drawable.lj_slide_top);
        mAbSlidingTabView.addItemViews(tabTexts, mFragments); 
        //设置tab线和文字之间的距离px 
        mAbSlidingTabView.setTabPadding(20, 8, 20, 8);   
                
		
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	/**
	 * Posts the doctor id from CacheUtil, the friend's id and the typed reason to the delete
	 * endpoint, then reports to handler.
	 */
	public void delMyfriend(String userid,String v_content){   
		RequestParams params = new RequestParams();
		params.put("v_doctor_id", CacheUtil.userid+"");
		params.put("v_user_id", userid);
		params.put("v_content", v_content);
		byte[] bytes = null;
		try {
			// The params are turned into a string through toString, and those UTF-8 bytes are sent
			// as the raw request body rather than as form fields.
			bytes = params.toString().getBytes("utf-8");		
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		ByteArrayEntity entity = new ByteArrayEntity(bytes);
		YzyHttpClient.post(this,HttpUrlConfig.delmyfriend, entity, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);		
				// A body is parsed only for HTTP 200. Status 1 posts message 1 (toast and finish).
				// Any other status, unparsable JSON or a network failure posts message 2 (toast
				// only).
				if(statusCode==200){
					try {
						JSONObject obj = new JSONObject(content);
						int status=obj.getInt("status");
						fanl=obj.getString("info");
						if(status==1){	
							handler.sendEmptyMessage(1);	
						}else{
							handler.sendEmptyMessage(2);								
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(2);
					}
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				handler.sendEmptyMessage(2);
			}			
		});
	}
	/**
	 * Runs on the main thread, so the toasts and finish() happen safely after the async callback.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(MyFriend_DETAIL_Activity.this, fanl, Toast.LENGTH_LONG).show();
				 finish();
				break;
			case 2:		
				Toast.makeText(MyFriend_DETAIL_Activity.this, fanl, Toast.LENGTH_LONG).show();								 			
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Asks for a reason before removal. userid is final so the submit listener can capture it.
	 */
	private void showAlertdialog(final String userid){
		 LayoutInflater inflater = LayoutInflater.from(this);
		 inflater.inflate(R.layout.lj_dialog, null, false);
		 dialog = new AlertDialog.Builder(this).create();
		 // show() comes before setContentView so the custom layout replaces the built dialog's
		 // content. Clearing FLAG_ALT_FOCUSABLE_IM lets casetxt bring up the soft keyboard.
		 dialog.show();
		 dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		 dialog.getWindow().setContentView(R.layout.lj_dialog);
		 final EditText casetxt=(EditText) dialog.getWindow().findViewById(R.id.casetxt);
		 Button cancleButton=(Button)dialog.getWindow().findViewById(R.id.cancleButton);
		 Button submitButton=(Button)dialog.getWindow().findViewById(R.id.submitButton);
		 cancleButton.setOnClickListener(new OnClickListener() {	
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();		
				}
		 });		 
		 submitButton.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View arg0) {
					// The dialog stays open while the request runs. An empty reason is sent as an
					// empty string.
					String vcontent=casetxt.getText().toString();
					delMyfriend(userid,vcontent);
				}
		 });		
	}
	/**
	 * This opens a consult with this user as a friend (is_friend 1, i_consult_way 1). A status of
	 * 1 parses "data" into consult and sends message 1 to fetch its details. Any other outcome
	 * sends message 3, which toasts the error.
	 */
	public void submitsendMyfriend(String userid){	
		RequestParams params = new RequestParams();
		params.put("v_doctor_id", CacheUtil.userid+"");
		// The friend's id goes under v_login_id here, whereas delMyfriend sends it as v_user_id.
		params.put("v_login_id", userid);
		params.put("is_friend", "1");
		params.put("i_consult_way", "1");
		byte[] bytes = null;
		try {
			bytes = params.toString().getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		ByteArrayEntity entity = new ByteArrayEntity(bytes);
		YzyHttpClient.post(this,HttpUrlConfig.consult, entity, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				if(statusCode==200){
					gson=new Gson();
					try {
						String data;
						JSONObject obj = new JSONObject(content);
						int status=obj.getInt("status");	
						fanl=obj.getString("info");
						if(status==1){ 
							data=obj.getString("data");
							consult=gson.fromJson(data, ConsultInfo.class);
							httpHandler.sendEmptyMessage(1);
						}else{
							httpHandler.sendEmptyMessage(3);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						httpHandler.sendEmptyMessage(3);
					}
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				httpHandler.sendEmptyMessage(3);
				
			}
		});
		
	}
	/**
	 * Drives the send-message chain. Message 1 starts the detail fetch, message 2 opens the chat,
	 * and message 3 toasts fanl.
	 */
	private Handler httpHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Every message closes the loading dialog first. After message 1 it is therefore
			// already gone while getConsult runs.
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			switch (msg.what) {
			case 1:
				    getConsult();
					break;
			case 2:
				   // Opens the chat with consultType 1, isfriend as the string "true" and the
				   // fetched consult, then finishes this screen.
				   Intent it=new Intent(MyFriend_DETAIL_Activity.this,OnlineChat.class);
				   it.putExtra("consultType", 1);
				   it.putExtra("isfriend", "true");   
				   it.putExtra("consultInfo", consult);
				   startActivity(it);
				   finish();
				   break;
			case 3:
				Toast.makeText(MyFriend_DETAIL_Activity.this, fanl, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}	
		}
	};
	/**
	 * Fetches the details of the consult just opened, keyed by information_type 1 and its
	 * v_consult_id, and rebuilds consult from the reply.
	 */
	public void getConsult(){
		RequestParams params = new RequestParams();
		params.put("information_type", "1");
		params.put("information_type_id", consult.getV_consult_id()+"");   
		YzyHttpClient.get(this,HttpUrlConfig.demand,params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				if(statusCode==200){
					Gson gson=new Gson();
					try {
						JSONObject obj = new JSONObject(content);
						fanl=obj.getString("info");
						int status=obj.getInt("status");
						if(status==1){
							JSONArray dataList=obj.getJSONArray("data");	
							if(dataList.length()>0){
								for(int i=0;i<dataList.length();i++){
									JSONObject userObj = dataList.getJSONObject(i);
									// A new ConsultInfo is made for each entry, so only the last
									// entry survives. With three entries, consult holds index 2.
									// With an empty array, the consult from the first request is
									// kept.
									consult=new ConsultInfo();
									consult.setV_consult_id(userObj.getString("v_consult_id"));
									consult.setI_status(userObj.getString("i_status"));
									consult.setV_content(userObj.getString("v_content"));
									consult.setI_result(userObj.getString("i_result"));									
									// The "user" field is read as a string first so that an empty
									// value skips array parsing. When there are several users,
									// each overwrites the name and userinfo, and the last one
									// wins.
									String userinfostr=userObj.getString("user");
									if(EmptyUtil.IsNotEmpty(userinfostr)){	     	
								     	JSONArray uList=userObj.getJSONArray("user");
									    for(int j=0;j<uList.length();j++){
									      if(uList.length()>0){
									    	 userInfo user=gson.fromJson(uList.getString(j), userInfo.class);  
									    	 consult.setV_name(user.getV_name());
									    	 consult.setUserinfo(user);
									      }
								        }
								     }	
									// A non-empty time is stored unless it is the literal text
									// "null", which leaves the time unset. An empty time is stored
									// as "notime".
									if(!TextUtils.isEmpty(userObj.getString("d_create_time"))) {
										if(!"null".equals(userObj.getString("d_create_time"))){
											consult.setD_create_time(userObj.getString("d_create_time"));
										}
								      }else{
									  consult.setD_create_time("notime");
								     }
									// Each reply object is mapped with Gson. The list is set only
									// when the field is not empty.
									String replylistStr=userObj.getString("replylist");
									if(EmptyUtil.IsNotEmpty(replylistStr)){
								      	JSONArray replyList=userObj.getJSONArray("replylist");
									    ArrayList<ReplyBean> replylist=new ArrayList<ReplyBean>();
									    for(int u=0;u<replyList.length();u++){
										   JSONObject replyObj = replyList.getJSONObject(u);				
										   ReplyBean reply=gson.fromJson(replyObj.toString(), ReplyBean.class);
										   reply.setV_reply_content(reply.getV_reply_content());  	
										   replylist.add(reply);
									     }
								      consult.setReplylist(replylist);
								     }
							     }													  
							   }
					        // Message 2 is posted for status 1 even when data is empty, so the
					        // chat opens with whichever consult is current.
					        httpHandler.sendEmptyMessage(2);		
						} else{
							httpHandler.sendEmptyMessage(3);	
						}
					} catch (JSONException e) {
						httpHandler.sendEmptyMessage(3);
						e.printStackTrace();
					}	
				}
			}		
		});	
	}
	/**
	 * This shows a modal loading dialog before the request. Only httpHandler closes it.
	 */
	private void initData() {
		progressDialog = new Dialog(this,R.style.progress_dialog);
		progressDialog.setContentView(R.layout.loding_dialog);
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.tv_loading);
		msg.setText("加载中,请稍候!");
		progressDialog.show();
	}	
}
