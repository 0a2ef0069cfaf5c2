/*
 * Shows the profile of one user passed in the "msg" extra as a UserBean, with the phone number
 * masked, an age computed from a birthday timestamp and an address joined from its parts. A POST
 * then asks whether the logged-in doctor already has this user as a friend, and the answer decides
 * which buttons appear and what they do. Consulting is a chain: readData shows a loading dialog,
 * submitsendMyfriend creates a consult, reopenConsult loads it, and OnlineChat opens with it.
 * Request results reach httpHandler as message codes 0 to 3 and travel through the shared fields
 * bIsFriend, consult and fanl. Deleting a friend goes through the static delMyfriend, which
 * finishes the calling activity when it succeeds.
 */
package com.brivovo.beiduodoctor.friend;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.ArchivesActivity;
import com.brivovo.beiduodoctor.BaseActivity;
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
import com.brivovo.beiduodoctor.util.TimeUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDetialActivity extends BaseActivity{
	private ImageView backBtn ;//返回按钮
	private ImageView arIcon;//头像
	private TextView addFriendBtn;//加好友
	private TextView nameTxt;//名字
	private TextView sexTxt;//性别
	private TextView ageTxt;//年龄
	private TextView keshiTxt;//专科
	private TextView addressTxt;//地址
	private TextView tradeTxt;//所属行业
	
	/**
	 * The user being shown. Its v_user_id is the key for the friendship check, the consult
	 * requests and the delete request.
	 */
	private UserBean uBean;
	/**
	 * Starts false and is set true only by a successful isMyFriend answer. Message 0 reads it to
	 * choose between the delete and invite buttons.
	 */
	private boolean bIsFriend = false;
	private Button mConsultBtn;
	private TextView mUserProductTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initUI has to run before initData, because initData writes into the views that initUI
		// looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_archives);
		uBean = (UserBean) this.getIntent().getSerializableExtra("msg") ;
		initUI();	
		initData();
		
	}
	
	private void initUI(){
		backBtn = (ImageView)findViewById(R.id.back_btn);
		arIcon = (ImageView)findViewById(R.id.iv_ar_head);
		addFriendBtn = (TextView)findViewById(R.id.tv_ar_firend);
		nameTxt = (TextView)findViewById(R.id.tv_ar_name);
		sexTxt = (TextView)findViewById(R.id.tv_ar_sex);
		ageTxt = (TextView)findViewById(R.id.tv_ar_age);
		keshiTxt = (TextView)findViewById(R.id.tv_ar_keshi);
		addressTxt = (TextView)findViewById(R.id.tv_ar_address);
		tradeTxt = (TextView)findViewById(R.id.tv_ar_trade);
		mUserProductTv = (TextView) findViewById(R.id.tv_buy_service);
		// Cleared so that no layout text shows here unless getUserProduct fills in a product list.
		mUserProductTv.setText("");
		mConsultBtn = (Button) findViewById(R.id.btn_del_friend);
		backBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Both action buttons stay hidden until the friendship answer arrives, so the user cannot
		// act before the state is known.
		mConsultBtn.setVisibility(View.GONE);
		addFriendBtn.setVisibility(View.GONE);
		// The check is asynchronous; its result comes back through httpHandler message 0, which
		// chooses the button labels and click handlers.
		isMyFriend(String.valueOf(CacheUtil.userid), uBean.getV_user_id(), this);
	}
	
	private void initData(){
		
		// With no bean there is nothing to show, and the fields keep their layout defaults.
		if(uBean==null){
			return ;
		}
		String phone = uBean.getV_phone();
		// Masks the middle digits. For example, "13812345678" becomes "138" + "****" + "5678". A
		// shorter number such as "12345" becomes "123****". Numbers of three characters or fewer
		// are shown unchanged.
		if(phone!=null && phone.length()>3){
			phone = phone.substring(0, 3)+"****"+(phone.length()>=11? phone.substring(7, 11):"");
		}
		// A blank or whitespace-only name is left out, so only the masked phone appears on the
		// name line.
		if(uBean.getV_name()!=null && uBean.getV_name().trim().length()>0)
			nameTxt.setText(uBean.getV_name()+"\n"+phone);
		else
			nameTxt.setText(""+phone);
		String birthday = uBean.getD_birthday();
		String age = "";
		// Any exception in this block, such as NumberFormatException from a birthday that is not a
		// number, skips every field set after the failing line.
		try {
				String sex = "";
				// Only 0 selects the female label and icon. Every other value falls to the male
				// branch.
				if(uBean.getI_sex()==0){
					sex = "女 ";
					arIcon.setBackgroundResource(R.drawable.girl);
				}else{
					sex = "男 ";
					arIcon.setBackgroundResource(R.drawable.boy);
				}
				sexTxt.setText(sex);
			// The birthday comes in as a numeric timestamp string, and the literal text "null"
			// counts as missing. The timestamp is formatted as a date string, then
			// TimeUtil.getAgeByBirthday turns it into the age, which is shown with the years
			// suffix.
			if(birthday!=null && !birthday.equals("null")){
				birthday = TimeUtil.TimeStamp2Date(Long.parseLong(birthday), "yyyy-MM-dd HH:mm:ss");
				int birthdaytxt =  TimeUtil.getAgeByBirthday(birthday);
				age= String.valueOf(birthdaytxt);
				ageTxt.setText(age+"岁");
			}else{
				ageTxt.setText(age);
			}
			// Empty, null and the literal "null" all clear the specialty instead of showing
			// placeholder text.
			if(uBean.getZhuanKe()!=null && !uBean.getZhuanKe().equals("") && !uBean.getZhuanKe().equals("null")){
				keshiTxt.setText(uBean.getZhuanKe());
			}else{
				keshiTxt.setText("");
			}
			// Parts are joined with single spaces, and any part equal to "null" is skipped. For
			// example, province "A", market "null", county "C" and address "" give "A C". Both
			// branches below show addr; the branch only decides whether the street address is
			// appended.
			String addr = "";
			if(uBean.getI_province()!=null && !uBean.getI_province().equals("null")){
				addr+=uBean.getI_province();
			}
			if(uBean.getI_market()!=null && !uBean.getI_market().equals("null")){
				addr=addr+" "+uBean.getI_market();
			}
			if(uBean.getI_county()!=null && !uBean.getI_county().equals("null")){
				addr=addr+" "+uBean.getI_county();
			}
			if(uBean.getV_address()!=null && !uBean.getV_address().equals("") && !uBean.getV_address().equals("null")){
				addr=addr+" "+uBean.getV_address();
				addressTxt.setText(addr);
			}else{
				addressTxt.setText(addr);
			}
			if(uBean.getI_profession()!=null 
					&& !uBean.getI_profession().equals("") && !uBean.getI_profession().equals("null")){
				tradeTxt.setText(uBean.getI_profession());
			}else{
				tradeTxt.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Asks for the services this user has bought (i_type "1"). On status 1 with a non-empty data
	 * array, each v_product_name is written on its own line in mUserProductTv. Any other answer
	 * leaves that text empty.
	 */
	public void getUserProduct(String userid,final Context context) {
		RequestParams params = new RequestParams();
		params.put("v_login_id", userid+"");
		params.put("i_type", "1");
		YzyHttpClient.get(context,
				HttpUrlConfig.getUserProduct, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] header,
							byte[] bContent) {
						if (statusCode == 200) {
							try {
								String content = new String(bContent, "UTF-8");
								JSONObject obj = new JSONObject(content);
								int status = obj.getInt("status");
								// getString throws JSONException when "info" is missing, so an
								// answer without it ends in the "service error" toast.
								obj.getString("info");
								if (status == 1) {
									JSONArray data = obj.getJSONArray("data");
									if(data != null && data.length() > 0) {
										String productStr = "";
										for (int i = 0; i < data.length(); i++) {
											JSONObject productObj = data.getJSONObject(i);
											productStr += productObj.getString("v_product_name") + "\n";
										}
										mUserProductTv.setText(productStr);
									}
								} 
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(context, "服务出错",	Toast.LENGTH_SHORT).show();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] header,
							byte[] bContent, Throwable error) {
						Toast.makeText(context, "网络出错", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}
	
	private Dialog progressDialog;
	/**
	 * Shows a modal loading dialog; httpHandler dismisses it before handling any message.
	 */
	private void readData() {
		// Each call builds a new dialog and keeps only the latest in progressDialog, which is the
		// one httpHandler dismisses.
		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.loding_dialog);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog
				.findViewById(R.id.tv_loading);
		msg.setText("加载中,请稍候!");
		progressDialog.show();
	}
	/**
	 * 发起咨询，成功后获取咨询详情
	 */
	public void submitsendMyfriend(String userid){
		// creator_type 2 and is_friend "1" mark this as a doctor-created consult with an existing
		// friend. The consult way matches the one reopenConsult sends.
		RequestParams params = new RequestParams();
		params.put("v_login_id", CacheUtil.userid+"");
		params.put("v_userid", userid);
		params.put("creator_type", Integer.valueOf(2));
		params.put("is_friend", "1");
		params.put("i_consult_way",  "1");
		
		// The text form of the params is sent as a raw UTF-8 body instead of as form fields.
		// isMyFriend and delMyfriend build their requests the same way.
		byte[] bytes = null;
		try {
			bytes = params.toString().getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		ByteArrayEntity entity = new ByteArrayEntity(bytes);
		YzyHttpClient.post(this,
				HttpUrlConfig.consult, entity,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] header,
							byte[] bContent) {
						if (statusCode == 200) {
							gson = new Gson();
							try {
								String content = new String(bContent, "UTF-8");
								JSONObject obj = new JSONObject(content);
								int status = obj.getInt("status");
								// fanl is stored before the status check so that a refusal shows
								// the server's own "info" text through message 3.
								fanl = obj.getString("info");
								if (status == 1) {
									//跳转到详情
									String data = obj.getString("data");
									// The created consult is kept in the field, and message 1 then
									// starts reopenConsult.
									consult = gson.fromJson(data, ConsultInfo.class);
									httpHandler.sendEmptyMessage(1);
								}else{
									httpHandler.sendEmptyMessage(3);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								httpHandler.sendEmptyMessage(3);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] header,
							byte[] bContent, Throwable error) {
						// A transport failure replaces any earlier server text with a fixed
						// network-error message for case 3.
						fanl = "网络出错";
						httpHandler.sendEmptyMessage(3);
					}
				});
	}
	/**
	 * Needs consult to be non-null already, since its v_consult_id picks which consult to load. It
	 * answers with message 2 on status 1 and message 3 otherwise.
	 */
	public void getConsult(){
		RequestParams params = new RequestParams();
		params.put("information_type", "1");
		params.put("information_type_id", consult.getV_consult_id()+"");
		YzyHttpClient.get(this, HttpUrlConfig.demand,
				params, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					if (statusCode == 200) {
						Gson gson = new Gson();
						try {
							JSONObject obj = new JSONObject(content);
							fanl = obj.getString("info");
							int status = obj.getInt("status");
							if (status == 1) {
								JSONArray dataList = obj.getJSONArray("data");
								if (dataList.length() > 0) {
									
									// Each element replaces consult with a new object, so only the
									// last element of data survives into message 2.
									for (int i = 0; i < dataList.length(); i++) {
										JSONObject userObj = dataList.getJSONObject(i);
										consult = new ConsultInfo();
										consult.setV_consult_id(userObj.getString("v_consult_id"));
										consult.setI_status(userObj.getString("i_status"));
										consult.setV_content(userObj.getString("v_content"));
										consult.setI_result(userObj.getString("i_result"));
										String userinfoStr = userObj.getString("user");
										if (EmptyUtil.IsNotEmpty(userinfoStr)) {
											JSONArray uList = userObj.getJSONArray("user");
											userInfo user;
											// Each user entry overwrites the name and userinfo, so
											// the last entry in the array wins.
											for (int j = 0; j < uList.length(); j++) {
												if (uList.length() > 0) {
													user = gson.fromJson(uList.getString(j), userInfo.class);
													consult.setV_name(user.getV_name());
													consult.setUserinfo(user);
												}
											}
										}
										// An empty time string becomes "notime". The literal
										// "null" leaves the time unset, and any other value is
										// copied as it is.
										if(!TextUtils.isEmpty(userObj.getString("d_create_time"))){
											if(!"null".equals(userObj.getString("d_create_time"))){
												consult.setD_create_time(userObj.getString("d_create_time"));
										}
										}else{
											consult.setD_create_time("notime");
										}
										String replylistStr = userObj.getString("replylist");
										if (EmptyUtil.IsNotEmpty(replylistStr)) {
											JSONArray replyList = userObj.getJSONArray("replylist");
											ArrayList<ReplyBean> replylist = new ArrayList<ReplyBean>(); 
											for (int u = 0; u < replyList.length(); u++) {
												JSONObject replyObj = replyList.getJSONObject(u);
												ReplyBean reply = gson.fromJson(replyObj.toString(), ReplyBean.class);
												reply.setV_reply_content(reply.getV_reply_content());
												replylist.add(reply);
											}
											consult.setReplylist(replylist);
										}
									}
								}
								// Message 2 is sent on status 1 even when data is empty, and in
								// that case consult keeps whatever it held before.
								httpHandler.sendEmptyMessage(2);
							}else{
								httpHandler.sendEmptyMessage(3);
							}
						} catch (JSONException e) {
							httpHandler.sendEmptyMessage(3);
							e.printStackTrace();
						}
					}
				}});
	}
	/**
	 * Asks the server for the current consult between the doctor and this user with reopen "1",
	 * and rebuilds consult from the answer, including its attached file field, before opening the
	 * chat.
	 */
	public void reopenConsult(){
		RequestParams params = new RequestParams();
		params.put("v_userid", uBean.getV_user_id()+"");
		params.put("v_login_id", CacheUtil.userid+"");
		params.put("creator_type", "2");
		params.put("reopen", "1");
		params.put("i_consult_way",  "1");
		YzyHttpClient.get(this, HttpUrlConfig.getConsult,
				params, new AsyncHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] header,
						byte[] bContent) {
					if (statusCode == 200) {
						Gson gson = new Gson();
						try {
							String content = new String(bContent, "UTF-8");
							JSONObject obj = new JSONObject(content);
							fanl = obj.getString("info");
							int status = obj.getInt("status");
							if (status == 1) {
								JSONArray dataList = obj.getJSONArray("data");
								if (dataList.length() > 0) {
									
									for (int i = 0; i < dataList.length(); i++) {
										JSONObject userObj = dataList.getJSONObject(i);
										consult = new ConsultInfo();
										consult.setV_consult_id(userObj.getString("v_consult_id"));
										consult.setI_status(userObj.getString("i_status"));
										consult.setV_content(userObj.getString("v_content"));
										consult.setI_result(userObj.getString("i_result"));
										// v_file is read here and not in getConsult, so only
										// consults loaded by this method carry the file value.
										consult.setV_file(userObj.getString("v_file"));
										String userinfoStr = userObj.getString("user");
										if (EmptyUtil.IsNotEmpty(userinfoStr)) {
											JSONArray uList = userObj.getJSONArray("user");
											userInfo user;
											for (int j = 0; j < uList.length(); j++) {
												if (uList.length() > 0) {
													user = gson.fromJson(uList.getString(j), userInfo.class);
													consult.setV_name(user.getV_name());
													consult.setUserinfo(user);
												}
											}
										}
										if(!TextUtils.isEmpty(userObj.getString("d_create_time"))){
											if(!"null".equals(userObj.getString("d_create_time"))){
												consult.setD_create_time(userObj.getString("d_create_time"));
										}
										}else{
											consult.setD_create_time("notime");
										}
										String replylistStr = userObj.getString("replylist");
										if (EmptyUtil.IsNotEmpty(replylistStr)) {
											JSONArray replyList = userObj.getJSONArray("replylist");
											ArrayList<ReplyBean> replylist = new ArrayList<ReplyBean>(); 
											for (int u = 0; u < replyList.length(); u++) {
												JSONObject replyObj = replyList.getJSONObject(u);
												ReplyBean reply = gson.fromJson(replyObj.toString(), ReplyBean.class);
												reply.setV_reply_content(reply.getV_reply_content());
												replylist.add(reply);
											}
											consult.setReplylist(replylist);
										}
									}
								}
								httpHandler.sendEmptyMessage(2);
							} else {
								httpHandler.sendEmptyMessage(3);
							}
						} catch (JSONException e) {
							// A JSON error still sends message 2, so the chat opens with whatever
							// consult held at that point. That may be the partly filled new
							// object.
							httpHandler.sendEmptyMessage(2);
							e.printStackTrace();
						} catch (UnsupportedEncodingException e) {
							httpHandler.sendEmptyMessage(3);
							e.printStackTrace();
						}
					}
				}});
	}
	/**
	 * Friendship is checked per doctor and user pair. A 200 answer always ends in message 0 unless
	 * parsing throws, and a transport failure ends in message 3 instead.
	 */
	public void isMyFriend(String doctorId,String userid,final Context context){
		RequestParams params = new RequestParams();
		params.put("v_doctor_id", doctorId);
		params.put("v_user_id", userid);
		byte[] bytes = null;
		try {
			bytes = params.toString().getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		ByteArrayEntity entity = new ByteArrayEntity(bytes);
		YzyHttpClient.post(context,
				HttpUrlConfig.isMyFriend, entity,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] header,
							byte[] bContent) {
						if (statusCode == 200) {
							
							try {
								String content = new String(bContent, "UTF-8");
								JSONObject obj = new JSONObject(content);
								int status = obj.getInt("status");
								fanl = obj.getString("info");
								String data = obj.getString("data");
								// An empty JSON array or object has two characters ("[]" or "{}"),
								// so anything longer from a successful answer is taken as an
								// existing friendship.
								if(status==1&&!obj.isNull("data")&&data.length()>2){
									// Nothing here sets the flag back to false, so a negative
									// answer relies on its initial value.
									bIsFriend = true;
								}
								httpHandler.sendEmptyMessage(0);
								
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(context,
										"异常", Toast.LENGTH_LONG).show();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] header,
							byte[] bContent, Throwable error) {
						bIsFriend = false;
						fanl = "服务器异常";
						httpHandler.sendEmptyMessage(3);
					}
				});	
	}
	/**
	 * The text that message 3 shows. It starts as a slow-network hint and is replaced by the
	 * server "info" or by a fixed error text before each failure is reported.
	 */
	private String fanl = "网络较慢，请检查网络状况是否良好！";
	/**
	 * Set only by submitsendMyfriend. The consult-loading methods use local Gson instances
	 * instead.
	 */
	private Gson gson;
	/**
	 * Carries the consult from creation through loading into the OnlineChat extra, so every step
	 * of the chain reads and replaces this one field.
	 */
	private ConsultInfo consult;
	/**
	 * Created during field initialization, so it is bound to the activity's main looper, and
	 * network callbacks can update views through it. Codes: 0 means the friendship is known, 1
	 * means a consult was created, 2 means a consult was loaded, 3 means an error text is in fanl.
	 */
	private Handler httpHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The dialog is dismissed for every code, which also ends the wait that readData
			// started.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			// The add or delete button is shown in both cases. The consult button is shown only
			// for an existing friend.
			case 0:
				addFriendBtn.setVisibility(View.VISIBLE);
				if(bIsFriend==true){
					mConsultBtn.setVisibility(View.VISIBLE);
					addFriendBtn.setText("删好友");
					addFriendBtn.setOnClickListener((new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AlertDialog.Builder my_ADialog = new AlertDialog.Builder(UserDetialActivity.this);
							my_ADialog.setTitle("删除好友");
							my_ADialog.setMessage("是否删除此好友？");
							my_ADialog.setPositiveButton("是", new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									// The delete request always sends this fixed reason text as
									// v_content.
									String vcontent = "不喜欢";
									delMyfriend(uBean.getV_user_id(), vcontent, UserDetialActivity.this);
									
								}
							});
							my_ADialog.setNegativeButton("否", new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									
								}
							});
							my_ADialog.show();
						}
					}));
					mConsultBtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The loading dialog opens first and stays up until the first handler
							// message after the consult request returns.
							readData();
							submitsendMyfriend(uBean.getV_user_id());
						}
					});
				}else{
					addFriendBtn.setText("加好友");
					mConsultBtn.setVisibility(View.GONE);
					addFriendBtn.setOnClickListener((new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AlertDialog.Builder my_ADialog = new AlertDialog.Builder(UserDetialActivity.this);
							my_ADialog.setTitle("邀请");
							my_ADialog.setMessage("是否邀请成为好友？");
							my_ADialog.setPositiveButton("是", new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									// A confirmed invitation goes through
									// ArchivesActivity.addMyFriend with this activity as the
									// context.
									ArchivesActivity.addMyFriend(uBean.getV_user_id(), UserDetialActivity.this);
								}
							});
							my_ADialog.setNegativeButton("否", new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									
								}
							});
							my_ADialog.show();
							
						}
					}));
				}
				
				break;
			// Loading the consult right after creating it means the chat receives the server's
			// full record, not just the create response.
			case 1:
				
				reopenConsult();
				break;
			case 2:
				Intent it = new Intent(UserDetialActivity.this,
						OnlineChat.class);
				// With REORDER_TO_FRONT, an OnlineChat already in the task is brought forward
				// instead of a second copy being stacked.
				it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				it.putExtra("consultType", 1);
				it.putExtra("consultInfo", consult);
				startActivity(it);
				// This profile screen is closed so that going back from the chat skips it.
				finish();
				break;
			case 3:
				//加载错误
				Toast.makeText(UserDetialActivity.this,
						fanl, Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	/**
	 * Removes the friendship on the server. On status 1 it shows the server message, sets
	 * RESULT_OK on the calling activity and finishes it. Otherwise it only shows the server
	 * message.
	 */
	public static void delMyfriend(String userid,final String v_content,
			final Context context) {
		RequestParams params = new RequestParams();
		params.put("v_doctor_id", CacheUtil.userid +"");
		params.put("v_user_id", userid);
		params.put("v_content", v_content);
		byte[] bytes = null;
		try {
			bytes = params.toString().getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		ByteArrayEntity entity = new ByteArrayEntity(bytes);
		YzyHttpClient.post(context,
				HttpUrlConfig.delmyfriend, entity,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						if (statusCode == 200) {
							try {
								JSONObject obj = new JSONObject(content);
								int status = obj.getInt("status");
								// A local that shadows the instance field, which is needed here
								// because this method is static.
								String fanl = obj.getString("info");
								if (status == 1) {
									Toast.makeText(context, fanl, Toast.LENGTH_LONG).show();
									// Precondition: context must be an Activity, or this cast
									// fails once the delete succeeds.
									Activity c = (Activity)context;
									c.setResult(Activity.RESULT_OK);
									c.finish();
								}else{
									Toast.makeText(context, fanl, Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(context, "异常", Toast.LENGTH_LONG).show();
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}
				});
	}
}
