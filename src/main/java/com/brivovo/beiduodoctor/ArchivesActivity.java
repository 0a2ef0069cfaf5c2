/*
 * Shows a patient's profile to the signed-in doctor and lets the doctor add or remove the patient
 * as a friend, or start a consultation. Text fields are filled from the userInfo passed in the
 * intent. Server calls then load the patient's bought products and the friendship state. Replies
 * arrive in async callbacks that write shared fields (bIsFriend, fanl, consult) and post codes to
 * httpHandler, which updates the buttons and chains the next step. Starting a consultation runs
 * showProgressDialog, then submitsendMyfriend (message 1), then getConsult (message 2), which
 * opens OnlineChat with consult and closes this screen.
 */
package com.brivovo.beiduodoctor;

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
import com.brivovo.beiduodoctor.bean.ConsultInfo;
import com.brivovo.beiduodoctor.bean.ReplyBean;
import com.brivovo.beiduodoctor.bean.userInfo;
import com.brivovo.beiduodoctor.consult.OnlineChat;
import com.brivovo.beiduodoctor.friend.UserDetialActivity;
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

public class ArchivesActivity extends BaseActivity {

	/**
	 * Set first by submitsendMyfriend from the creation reply, then replaced in getConsult by the
	 * parsed record (the last data entry wins). getConsult reads its id, so it must run after
	 * submitsendMyfriend has set it.
	 */
	private ConsultInfo consult;
	/**
	 * Assigned only inside submitsendMyfriend's callback; getConsult uses its own local Gson.
	 */
	private Gson gson;

	private ImageView backBtn; // 后退
	private Button mConsultBtn;
	private ImageView arIcon;
	private TextView addFriendBtn;
	private TextView nameTxt; // 昵称
	private TextView sexTxt; // 性别
	private TextView ageTxt; // 年龄
	private TextView keshiTxt; // 转科
	private TextView addressTxt; // 城市街道号
	private TextView tradeTxt; // 职业
	private TextView mUserProductTv;//产品服务
	/**
	 * Read from the "recommendInfo" extra; initUI dereferences it without a check, so the intent
	 * must carry it.
	 */
	private userInfo uInfo;

	/**
	 * Stays false until an isMyFriend reply with status 1 and non-empty data; a failed request
	 * sets it back to false. Message 0 reads it to choose the buttons.
	 */
	private boolean bIsFriend = false;
	/**
	 * Text toasted by message 3; overwritten by each server "info" string or by a fixed failure
	 * text, so the toast shows the latest reply.
	 */
	private String fanl = "网络较慢，请检查网络状况是否良好！";
	/**
	 * Holds only the latest dialog from showProgressDialog; httpHandler dismisses it on any
	 * message.
	 */
	private Dialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_archives);
		uInfo = (userInfo) getIntent().getSerializableExtra("recommendInfo");
		// initUI must come first because initData writes into the views that initUI looks up.
		initUI();
		initData();
	}

	private void initUI(){
		backBtn = (ImageView) findViewById(R.id.back_btn);
		mConsultBtn = (Button) findViewById(R.id.btn_del_friend);
		arIcon = (ImageView) findViewById(R.id.iv_ar_head);
		addFriendBtn = (TextView) findViewById(R.id.tv_ar_firend);
		nameTxt = (TextView) findViewById(R.id.tv_ar_name);
		sexTxt = (TextView) findViewById(R.id.tv_ar_sex);
		ageTxt = (TextView) findViewById(R.id.tv_ar_age);
		keshiTxt = (TextView) findViewById(R.id.tv_ar_keshi);
		addressTxt = (TextView) findViewById(R.id.tv_ar_address);
		tradeTxt = (TextView) findViewById(R.id.tv_ar_trade);
		mUserProductTv = (TextView)findViewById(R.id.tv_buy_service);
		// Starts empty and stays empty unless getUserProduct gets a status-1 reply with at least
		// one product.
		mUserProductTv.setText("");
		getUserProduct(uInfo.getV_user_id(), this);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Both buttons stay hidden until message 0 arrives. If the friend check fails, only the
		// addFriendBtn-free toast path runs and they remain hidden.
		mConsultBtn.setVisibility(View.GONE);
		addFriendBtn.setVisibility(View.GONE);
		// the friend state decides which buttons are shown
		isMyFriend(String.valueOf(CacheUtil.userid),
				uInfo.getV_user_id(), this);
	}

	private void initData(){
		// This null check guards initData only; initUI has already used uInfo by now.
		if (uInfo != null) {
			nameTxt.setText(uInfo.getV_name());

			String birthday = uInfo.getD_birthday();
			uInfo.getI_sex();

			try {
				String sex = "";
				// "0" selects the female text and icon; any other value selects male. A null sex
				// throws here, and the catch below then skips every later field.
				if (uInfo.getI_sex().equals("0")) {
					sex = "女 ";
					arIcon.setBackgroundResource(R.drawable.girl);

				} else {
					sex = "男 ";
					arIcon.setBackgroundResource(R.drawable.boy);
				}
				sexTxt.setText(sex);
				// The literal string "null" counts as missing and blanks the age. A value that is
				// not a number makes parseLong throw, so the later fields are left unset.
				if (birthday != null && !birthday.equals("null")) {
					String birthdayTime = TimeUtil.TimeStamp2Date(
							Long.parseLong(birthday), "yyyy-MM-dd HH:mm:ss");

					int years = TimeUtil.getAgeByBirthday(birthdayTime);
					String age = String.valueOf(years);
					ageTxt.setText(age + "岁");
				} else {
					String age = "";
					ageTxt.setText(age);
				}
				// Like other fields here, an empty string or the literal "null" from the server
				// blanks the view.
				if (uInfo.getZhuanKe() != null && !uInfo.getZhuanKe().equals("")
						&& !uInfo.getZhuanKe().equals("null")) {
					keshiTxt.setText(uInfo.getZhuanKe());
				} else {
					keshiTxt.setText("");
				}
				// Province, city and county are joined with single spaces. For example, province
				// "A", market missing and county "C" give "A C". With the province missing and
				// market "B", the result is " B" with a leading space.
				String addr = "";
				if (uInfo.getI_province() != null&& !uInfo.getI_province().equals("null")) {
					addr = uInfo.getI_province();
				}
				if (uInfo.getI_market() != null&& !uInfo.getI_market().equals("null")) {
					addr = addr + " " + uInfo.getI_market();
				}
				if (uInfo.getI_county() != null&& !uInfo.getI_county().equals("null")) {
					addr = addr + " " + uInfo.getI_county();
				}
				// The street part is appended only when it is real text, otherwise just the region
				// string is shown.
				if (uInfo.getV_address() != null && !uInfo.getV_address().equals("")
						&& !uInfo.getV_address().equals("null")) {
					addressTxt.setText(addr + " " + uInfo.getV_address());
				} else {
					addressTxt.setText(addr);
				}
				if (uInfo.getI_profession() != null
						&& !uInfo.getI_profession().equals("")
						&& !uInfo.getI_profession().equals("null")) {
					tradeTxt.setText(uInfo.getI_profession());
				} else {
					tradeTxt.setText("");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Sends a GET with the login id and i_type 1. On status 1 it joins each v_product_name
	 * followed by a newline, so products "X" and "Y" show as "X\nY\n". A non-200 code or another
	 * status leaves the view unchanged.
	 */
	public void getUserProduct(String userid, final Context context) {

		RequestParams params = new RequestParams();
		params.put("v_login_id", (userid)+"");
		params.put("i_type", "1");

		YzyHttpClient.get(context, HttpUrlConfig.getUserProduct, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						if (statusCode == 200) {
							System.out.println(content);
							try {
								JSONObject obj = new JSONObject(content);
								int status = obj.getInt("status");
								String info = obj.getString("info");
								if (status == 1) {
									JSONArray data = obj.getJSONArray("data");
									if(data != null && data.length() > 0){
										String productStr = "";
										for(int i=0;i < data.length();i++){
											JSONObject productObj = data.getJSONObject(i);
											productStr += productObj.getString("v_product_name")+"\n";
										}
										mUserProductTv.setText(productStr);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(context, "服务出错", Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Toast.makeText(context, "网络出错", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Static, so it touches no fields of this screen. The result is only toasted and does not
	 * change bIsFriend or the buttons; the doctor id comes from CacheUtil.
	 */
	public static void addMyFriend(String userid, final Context context) {

		RequestParams params = new RequestParams();
		params.put("v_doctor_id",(CacheUtil.userid)+"");
		params.put("v_user_id", (userid)+"");
		// Every Java platform supports UTF-8, so in practice bytes is always filled before the
		// entity is built.
		byte[] bytes = null;
		try {
			// The body is the text of params.toString() encoded as UTF-8 bytes, posted as a raw
			// entity rather than as form parameters.
			bytes = params.toString().getBytes("utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		ByteArrayEntity entity = new ByteArrayEntity(bytes);

		YzyHttpClient.post(context, HttpUrlConfig.addMyFriend, entity,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						if (statusCode == 200) {
							try {
								JSONObject obj = new JSONObject(content);
								int status = obj.getInt("status");
								String info = obj.getString("info");
								if (status == 1) {
									
									Toast.makeText(context, "加好友申请成功", Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(context, "加好友申请失败", Toast.LENGTH_SHORT).show();
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(context, "服务出错", Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Toast.makeText(context, "网络出错", Toast.LENGTH_SHORT).show();
					}
				});
		
	}

	/**
	 * Posts the two ids as a raw UTF-8 body. A 200 reply always leads to message 0 and shows the
	 * buttons, whatever the status. A transport failure leads to message 3, and the buttons stay
	 * hidden. A JSON error only toasts, so no message follows and the buttons also stay hidden.
	 */
	public void isMyFriend(String doctorId, String userid, final Context context) {

		RequestParams params = new RequestParams();
		params.put("v_doctor_id", doctorId);
		params.put("v_user_id", userid);
		byte[] bytes = null;
		try {
			bytes = params.toString().getBytes("utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		ByteArrayEntity entity = new ByteArrayEntity(bytes);

		YzyHttpClient.post(context, HttpUrlConfig.isMyFriend, entity,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] header,
							byte[] bContent) {
						if (statusCode == 200) {
							try {
								// The raw bytes are decoded as UTF-8 here because this handler
								// overrides the byte-array callback, not the String one.
								String content = new String(bContent, "UTF-8");
								System.out.println(getClass().getName() + " = "
										+ content);
								JSONObject obj = new JSONObject(content);
								int status = obj.getInt("status");
								// Stored before the status check, so a later message 3 would show
								// this server text.
								fanl = obj.getString("info");
								String data = obj.getString("data");
								// An empty JSON array or object ("[]" or "{}") is 2 characters
								// long. Any longer data of a successful answer is taken to mean the
								// friendship exists. A reply of "" or "[]" leaves bIsFriend false.
								if (status == 1 && !obj.isNull("data") && data.length() > 2) {
									bIsFriend = true;
								}
								// Sent for any status, so message 0 runs with bIsFriend still
								// false when the answer is negative.
								httpHandler.sendEmptyMessage(0);
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(context, "异常", Toast.LENGTH_LONG).show();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] header,
							byte[] content, Throwable error) {
						bIsFriend = false;
						fanl = "服务器异常";
						httpHandler.sendEmptyMessage(3);
					}
				});
	}
	
	
	/**
	 * Message codes: 0 shows the buttons for the current friend state, 1 fetches the consultation,
	 * 2 opens the chat with consult, and 3 toasts fanl. Every message first closes the progress
	 * dialog opened by showProgressDialog.
	 */
	private Handler httpHandler = new Handler() {
		public void handleMessage(Message msg) {

			// Dismissing first means any message, success or error, ends the loading state opened
			// by showProgressDialog.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			// Each run of this case replaces the click listeners, so a repeated message 0 rebinds
			// the buttons for the current bIsFriend instead of stacking handlers.
			case 0:
				addFriendBtn.setVisibility(View.VISIBLE);

				if (bIsFriend) {
					mConsultBtn.setVisibility(View.VISIBLE);
					addFriendBtn.setText("删好友");
					addFriendBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							AlertDialog.Builder my_ADialog;
							my_ADialog = new AlertDialog.Builder(
									ArchivesActivity.this);
							my_ADialog.setTitle("删除好友");
							my_ADialog.setMessage("是否删除此好友？");

							my_ADialog.setPositiveButton("是",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											String vcontent = "不喜欢";
											// Removal uses a fixed reason text. The buttons of
											// this screen are not refreshed here after the delete.
											UserDetialActivity.delMyfriend(
													uInfo.getV_user_id(),
													vcontent,
													ArchivesActivity.this);
										}

									});

							my_ADialog.setNegativeButton("否",
									new DialogInterface.OnClickListener() {// negative是否定的意思
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									});

							my_ADialog.show();
						}
					});

					// Starts the consultation chain: dialog, creation request, then message 1 and
					// message 2.
					mConsultBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showProgressDialog();
							submitsendMyfriend(uInfo.getV_user_id());
						}
					});

				} else {
					mConsultBtn.setVisibility(View.GONE);
					addFriendBtn.setText("加好友");
					addFriendBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// A v_isfriend of "1" means an invitation was already sent, so only an
							// information dialog appears. Any other value asks for confirmation
							// before calling addMyFriend.
							String invited = uInfo.getV_isfriend();

							if (!invited.equals("") && invited.equals("1")) {
								AlertDialog.Builder my_ADialog;

								my_ADialog = new AlertDialog.Builder(
										ArchivesActivity.this);
								my_ADialog.setTitle("邀请");
								my_ADialog.setMessage("已邀请!");
								my_ADialog.show();
							} else {
								AlertDialog.Builder my_ADialog;

								my_ADialog = new AlertDialog.Builder(
										ArchivesActivity.this);
								my_ADialog.setTitle("邀请");
								my_ADialog.setMessage("是否邀请成为好友？");

								my_ADialog.setPositiveButton("是",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												addMyFriend(
														uInfo.getV_user_id(),
														ArchivesActivity.this);
											}
										});

								my_ADialog.setNegativeButton(
										"否",
										new DialogInterface.OnClickListener() {// negative是否定的意思
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										});
								my_ADialog.show();
							}
						}
					});
				}

				break;

			// Reached only after submitsendMyfriend has stored consult, which getConsult needs for
			// its id.
			case 1:
				getConsult();
				break;
			case 2:
				// consultType 1 and the consult object are passed to the chat. finish() removes
				// this screen, so going back from the chat skips it.
				Intent it = new Intent(ArchivesActivity.this, OnlineChat.class);
				it.putExtra("consultType", 1);
				it.putExtra("consultInfo", consult);
				startActivity(it);
				finish();
				break;
			case 3:
				// Shows whatever fanl holds last: the server info text or a failure message.
				Toast.makeText(ArchivesActivity.this, fanl, Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * Fetches the full record for consult with information_type 1. On status 1 it rebuilds consult
	 * from each data entry, and the last one wins. It then sends message 2 even when the array is
	 * empty, in which case the consult from submitsendMyfriend is opened. Any other status or a
	 * JSON error sends message 3.
	 */
	public void getConsult() {

		RequestParams params = new RequestParams();
		params.put("information_type", "1");
		params.put("information_type_id", consult.getV_consult_id()+"");

		YzyHttpClient.get(this, HttpUrlConfig.demand, params,
				new AsyncHttpResponseHandler() {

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
									JSONArray dataList = obj
											.getJSONArray("data");
									if (dataList.length() > 0) {
										for (int i = 0; i < dataList.length(); i++) {
											JSONObject userObj = dataList
													.getJSONObject(i);
											consult = new ConsultInfo();
											consult.setV_consult_id(userObj.getString("v_consult_id"));
										
											consult.setI_status(userObj.getString("i_status"));
											consult.setV_content(userObj.getString("v_content"));
											consult.setI_result(userObj.getString("i_result"));
											
											// "user" is first read as a string to test for
											// emptiness, then re-read as an array. Each element is
											// mapped by Gson, and the last user sets the name and
											// userinfo.
											String userinfoStr = userObj.getString("user");
											
											if (EmptyUtil.IsNotEmpty(userinfoStr)){
												JSONArray uList = userObj.getJSONArray("user");
												
												for(int j=0;j<uList.length();j++){
													if(uList.length()>0){
														userInfo user = gson.fromJson(uList.getString(j), userInfo.class);
														consult.setV_name(user.getV_name());
														consult.setUserinfo(user);
													}
												}
											}
											
											// An empty time becomes "notime". The literal "null"
											// leaves the time unset, and any other value is stored
											// as is.
											if (!TextUtils.isEmpty(userObj
													.getString("d_create_time"))) {
												if (!"null"
														.equals(userObj
																.getString("d_create_time"))) {
													consult.setD_create_time(userObj
															.getString("d_create_time"));
												}
											} else {
												consult.setD_create_time("notime");
											}
											
											
											//回复集合
											String replylistStr = userObj.getString("replylist");
											
											// Each reply object is mapped to ReplyBean by Gson, in
											// server order. The list is set only when replylist is
											// non-empty.
											if (EmptyUtil.IsNotEmpty(replylistStr)){
												JSONArray replyList = userObj.getJSONArray("replylist");
												ArrayList<ReplyBean> replylist = new ArrayList<ReplyBean>();
												for (int u = 0; u < replyList.length(); u++) {
													JSONObject replyObj = replyList
															.getJSONObject(u);
													ReplyBean reply = gson.fromJson(replyObj.toString(), ReplyBean.class);
													reply.setV_reply_content(reply.getV_reply_content());
													
													replylist.add(reply);

												}
												consult.setReplylist(replylist);
											}
									
										}
									}
									// Sent after the loop, so message 2 opens the chat with the
									// last parsed consult.
									httpHandler.sendEmptyMessage(2);
								} else {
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
	 * Shows a modal loading dialog. It is dismissed only by the next httpHandler message.
	 */
	private void showProgressDialog(){
		// Each call makes a new dialog and overwrites the field, so only the newest one can be
		// dismissed by httpHandler.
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
	 * Creates a consultation (friend, consult way 1) with userid. On status 1 the returned consult
	 * is parsed and message 1 follows to fetch its full record. Any other status or a JSON error
	 * goes to message 3, which toasts fanl and leaves this screen open.
	 */
	public void submitsendMyfriend(String userid) {

		RequestParams params = new RequestParams();
		params.put("v_doctor_id", (CacheUtil.userid)+"");
		params.put("v_login_id", userid);
		// is_friend 1 and i_consult_way 1 mark this consultation as started by the doctor with a
		// friend.
		params.put("is_friend", "1");
		params.put("i_consult_way", "1");

		byte[] bytes = null;
		try {
			bytes = params.toString().getBytes("utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		ByteArrayEntity entity = new ByteArrayEntity(bytes);

		YzyHttpClient.post(ArchivesActivity.this, HttpUrlConfig.consult, entity,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						if (statusCode == 200) {
							gson = new Gson();
							try {
								JSONObject obj = new JSONObject(content);
								int status = obj.getInt("status");
								fanl = obj.getString("info");
								if (status == 1) {
									// The data field is handed to Gson as text, so its keys must
									// match the ConsultInfo fields for the id that getConsult
									// reads.
									String data = obj.getString("data");
									consult = gson.fromJson(data.toString(),
											ConsultInfo.class);
									httpHandler.sendEmptyMessage(1);
								} else {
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
					}
				});
	}

	

}
