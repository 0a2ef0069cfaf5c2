/*
 * Shows one message passed in as the "msg" extra, with its content, date and a label built from
 * sender name and type. For type "1" it also loads the linked consultation through getDemand, so
 * the "details" view can open the chat with it. Unless the type is 91, it also reports the message
 * as read. Both requests are sent from initData before initUI fills the views. The chat link stays
 * inactive until getDemand has set consult.
 */
package com.brivovo.beiduodoctor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.bean.ConsultInfo;
import com.brivovo.beiduodoctor.bean.MsgInfo;
import com.brivovo.beiduodoctor.bean.ReplyBean;
import com.brivovo.beiduodoctor.bean.userInfo;
import com.brivovo.beiduodoctor.consult.OnlineChat;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.beiduodoctor.util.EmptyUtil;
import com.brivovo.beiduodoctor.util.OrderStateUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMsgActivity1 extends BaseActivity {

	private ImageView back_btn;
	private TextView information_types;
	private TextView tv_information_date, tv_information_title;
	private TextView tv_dema;
	private MsgInfo msg;
	private String information_type;
	/**
	 * Filled by getDemand for type "1" messages. It stays null until that response arrives or if
	 * the data array is empty.
	 */
	private ConsultInfo consult=null;
	/**
	 * The info text of the last getDemand reply.
	 */
	private String info="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_msg1);
		// The extra may be absent. There is nothing to show then, so the screen closes again.
		msg = (MsgInfo) getIntent().getSerializableExtra("msg");
		if (msg != null) {
			information_type = msg.getInformation_type();
		} else {
			finish();
			return;
		}
		initData();
		initUI();
	}

	private void initData() {
		getDemand(msg);
		System.out.println("msg-type:"+information_type);
		// information_type:91（加好友请求消息）
		if (!"91".equals(information_type)) {
			syncMsgReadStatus();
		}
	}

	private void initUI() {
		information_types = (TextView) findViewById(R.id.information_types);
		tv_dema = (TextView) findViewById(R.id.tv_dema);
		back_btn = (ImageView) findViewById(R.id.back_btn);
		tv_information_date = (TextView) findViewById(R.id.tv_information_date1);
		tv_information_title = (TextView) findViewById(R.id.tv_information_title1);
		// The details link is shown only for type "1", the one type getDemand builds a
		// consultation for.
		if (!information_type.equals("1")) {
			tv_dema.setVisibility(View.GONE);
		}	
		
		
		// 咨询消息点击详情跳到聊天界面
		tv_dema.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks consult again because a tap can come before getDemand's reply, or after a
				// reply with no data.
				if ("1".equals(information_type)&&consult!=null) {
					Intent intent = new Intent(MyMsgActivity1.this, OnlineChat.class);
					intent.putExtra("consultType", 2);
					intent.putExtra("consultInfo", consult);
					startActivity(intent);
				}
			}
		});
		back_btn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// The title view shows the message content, not its title field.
		tv_information_title.setText(msg.getInformation_content());
		tv_information_date.setText(msg.getInformation_date());
		// The server may send the literal text "null" for the name. Then only the state label from
		// OrderStateUtil.getJpushState is shown.
		if (msg.getV_name()!=null && !msg.getV_name().equals("null")) {
			information_types.setText(msg.getV_name() + OrderStateUtil.getJpushState(information_type));
		}
		else {
			information_types.setText(OrderStateUtil.getJpushState(information_type));
		}
		
	}
	/**
	 * Loads the record behind a message, queried by its type and type id. Only type "1" replies
	 * are parsed, into a ConsultInfo. Each element of data replaces consult, so the last element
	 * wins. An empty body returns before any parsing.
	 */
	public void getDemand(final MsgInfo msg) {
		RequestParams params = new RequestParams();
		params.put("information_type", msg.getInformation_type());
		params.put("information_type_id", msg.getInformation_type_id());	
		YzyHttpClient.get(this, HttpUrlConfig.demand, params,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] header,
					byte[] bContent) {
				if (statusCode == 200) {					
					Gson gson = new Gson();
					try {
						String content = new String(bContent,"UTF-8");
						System.out.println("syncReadMsg:"+content);
						// Replies that are not 200, and JSON errors, leave consult as it was.
						if(content==null||content.equals("")) return;
							JSONObject obj = new JSONObject(content);
							info=obj.getString("info");
							if ("1".equals(msg.getInformation_type())) {
							    JSONArray dataList=obj.getJSONArray("data");
							    for(int i=0;i<dataList.length();i++){
							    	JSONObject userObj = dataList.getJSONObject(i);	
							    	consult=new ConsultInfo();
							    	consult.setV_consult_id(userObj.getString("v_consult_id"));
							    	consult.setI_status(userObj.getString("i_status"));
									consult.setV_content(userObj.getString("v_content"));
									consult.setI_result(userObj.getString("i_result"));
							    	consult.setV_file(userObj.getString("v_file"));
							    	
							    	String userinfoStr=userObj.getString("user");
							    	// "user" is read as a string first, and parsed as an array
							    	// only when EmptyUtil finds it non-empty. Each user entry is
							    	// mapped with Gson and overwrites the name and user info, so
							    	// the last entry wins.
							    	if(EmptyUtil.IsNotEmpty(userinfoStr)){
							    		JSONArray uList=userObj.getJSONArray("user");
								    	for(int j=0;j<uList.length();j++){    	
								    		 if(uList.length()>0){
									    		userInfo user=gson.fromJson(uList.getString(j), userInfo.class);
									    		consult.setV_name(user.getV_name());
									    		consult.setUserinfo(user);		
									    	}
								    	}		    		
							    	}
							    	
							    	// Creation time: a real value is copied. An empty one becomes
							    	// "notime". The literal "null" leaves the field unset.
							    	if(!TextUtils.isEmpty(userObj.getString("d_create_time"))){
							    		if (!"null".equals(userObj.getString("d_create_time"))) {
							    			consult.setD_create_time(userObj.getString("d_create_time"));
										}
							    	}else{
							    		consult.setD_create_time("notime");
							    	}
							    	
							    	String replylistStr=userObj.getString("replylist");
							    	// Replies are mapped one by one with Gson into a new list, and
							    	// that list replaces the consultation's reply list.
							    	if(EmptyUtil.IsNotEmpty(replylistStr)){
							    		JSONArray replyList=userObj.getJSONArray("replylist");
								    	ArrayList<ReplyBean> replylist=new ArrayList<ReplyBean>();
								    	for(int u=0;u<replyList.length();u++){
								    		JSONObject replyObj=replyList.getJSONObject(u);
								    		ReplyBean reply=gson.fromJson(replyObj.toString(), ReplyBean.class);
								    		reply.setV_reply_content(reply.getV_reply_content());
								    		replylist.add(reply);
								    	}
								    	consult.setReplylist(replylist);	
							    	}							    			    	
							    }
							}							
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}			
		});
	}

	/**
	 * 同步信息已读状态
	 */
	private void syncMsgReadStatus() {
		try {
			RequestParams params = new RequestParams();
			params.put("v_doctor_id", CacheUtil.userid + "");
			params.put("information_id", msg.getInformation_id() + "");

			HttpEntity entity = new ByteArrayEntity(params.toString().getBytes(
					"utf-8"));

			YzyHttpClient.post(this, HttpUrlConfig.clickMsg, entity,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] header,
								byte[] bContent) {
							if (statusCode == 200) {
								try {
									String content = new String(bContent,
											"UTF-8");
									System.out.println("syncReadMsg:" + content
											+ " id:"
											+ msg.getInformation_id());
									JSONObject Obj = new JSONObject(content);
									int status = Obj.getInt("status");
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
						}
					});
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}
}
