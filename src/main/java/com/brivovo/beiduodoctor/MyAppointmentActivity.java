/*
 * Shows a doctor's appointment requests in two pull-to-refresh lists: the issolve=0 records
 * (noList, shown first) and the issolve=1 records (list). getMyAppointmentList and
 * getMyNoAppointmentList request pages from the same URL, parse each JSON reply into
 * AppointmentInfo objects, and replace or extend their list. A shared Handler then refreshes the
 * adapters, dismisses the loading dialog, shows toasts and ends both views' refresh animations.
 * Each tab keeps its own page counter and mode flag (page/type and noPage/noType), while the
 * is_friend filter and the last server info string are shared.
 */
package com.brivovo.beiduodoctor;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevel.view.AbPullToRefreshView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.adapter.MyAppointmentAdapter;
import com.brivovo.beiduodoctor.adapter.MyNoAppointmentAdapter;
import com.brivovo.beiduodoctor.bean.AppointmentInfo;
import com.brivovo.beiduodoctor.bean.NoteInfo;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.beiduodoctor.util.EmptyUtil;
import com.brivovo.beiduodoctor.util.TimeUtil;
import com.brivovo.beiduodoctor.view.AppointmentXuanzeDialog;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAppointmentActivity extends BaseActivity {
	private ImageView iv_xuanze;
	private AbPullToRefreshView mAbPullToRefreshView,mNoAbPullToRefreshView;
	private ListView mListView = null;
	private ListView mNoListView=null;
	private MyAppointmentAdapter adapter;
	private MyNoAppointmentAdapter noadapter;
	private RadioGroup rgroup;
	private RadioButton noAppointBtn,appointBtn;
	/**
	 * Backing list of mListView and adapter, holding the issolve=1 records; it is cleared on a
	 * type 1 reply and appended to otherwise.
	 */
	private ArrayList<AppointmentInfo> list = new ArrayList<AppointmentInfo>();
	/**
	 * Backing list of mNoListView and noadapter, holding the issolve=0 records, managed the same
	 * way with noType.
	 */
	private ArrayList<AppointmentInfo> noList = new ArrayList<AppointmentInfo>();
	// 首页页数
	private int page = 1;
	/**
	 * Next page the issolve=0 tab asks for on pull-up; a type 1 reply resets it to 2.
	 */
	private int noPage = 1;
	// 每页几条
	private int pagesize = 10;
	// 返回的信息
	private String info = "";
	/**
	 * Filter sent as the is_friend request parameter; the filter dialog sets it to "0" or "1", and
	 * "all" is the starting value.
	 */
	private String is_friend="all";

	/**
	 * Reply mode for the issolve=1 list: 1 replaces the list and resets page, 2 appends and
	 * advances page; noType plays the same role for noList.
	 */
	int type = 1;
	int noType=1;
	/**
	 * Message codes the two requests send when they finish updating their list: handlers (1) for
	 * list, handlersNo (2) for noList.
	 */
	int handlers=1;
	int handlersNo=2;
	private Handler handler;
	private Dialog progressdialog;
	private AppointmentXuanzeDialog appointmentXuanzeDialog;
	private RelativeLayout rl_taocan,rl_vip;
	private ImageView backBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_appointment);
		// Runs on the thread that created it, so list changes made in the HTTP callbacks reach the
		// adapters only through notifyDataSetChanged here.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// Every message code, whether success or error, closes the loading dialog.
				if (progressdialog!=null) {
					progressdialog.dismiss();
				}
				// Codes 1 and 2 are handled alike: both adapters are notified, whichever list
				// changed.
				if (msg.what == 1) {
					adapter.notifyDataSetChanged();
					noadapter.notifyDataSetChanged();
				}else if(msg.what==2){
					adapter.notifyDataSetChanged();
					noadapter.notifyDataSetChanged();
				}else if(msg.what==5){
					// 没有更多数据
				}else if (msg.what == 3) {
					// Code 3 is sent by both failure callbacks and after a JSONException.
					Toast.makeText(getBaseContext(), "请检查网络连接...",
							Toast.LENGTH_SHORT).show();
				}else if (msg.what == 4) {
					// Code 4 carries the server's info string as msg.obj when status is not 1.
					Toast.makeText(getBaseContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
				}

				// Both views' header and footer loaders are stopped on every message, so a pull on
				// one tab is also ended by a reply for the other.
				mAbPullToRefreshView.onHeaderRefreshFinish();
				mAbPullToRefreshView.onFooterLoadFinish();
				mNoAbPullToRefreshView.onHeaderRefreshFinish();
				mNoAbPullToRefreshView.onFooterLoadFinish();
				// Returning false leaves the message to the Handler's own handleMessage as well.
				return false;
			}
		});
		// initData shows the loading dialog and starts both requests, then initUI finds the views
		// and builds the adapters and listeners that the Handler uses.
		initData();
		initUI();
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		// The loading dialog is built once and reused by the filter actions, and the first message
		// of any code dismisses it.
		progressdialog = new Dialog(MyAppointmentActivity.this, R.style.progress_dialog);
		progressdialog.setContentView(R.layout.loding_dialog);
		progressdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressdialog.findViewById(R.id.tv_loading);
		msg.setText("加载中");
		progressdialog.show();
		// Both first loads request page 1 with the literal string "is_friend" as the filter
		// argument.
		getMyAppointmentList(1, "is_friend");
		getMyNoAppointmentList(1, "is_friend");
	}
	/**
	 * 初始化控件
	 */
	private void initUI() {
		iv_xuanze=(ImageView)findViewById(R.id.iv_xuanze);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.my_appointment_listview);
		mNoAbPullToRefreshView=(AbPullToRefreshView) findViewById(R.id.no_appointment_listview);
		rgroup=(RadioGroup) findViewById(R.id.appoint_rgroup);
		noAppointBtn=(RadioButton) findViewById(R.id.no_appointment_btn);
		appointBtn=(RadioButton) findViewById(R.id.appointment_btn);
		backBtn=(ImageView) findViewById(R.id.back_btn);
		// The issolve=0 list (noList) is the tab shown first.
		mNoAbPullToRefreshView.setVisibility(View.VISIBLE);
		mAbPullToRefreshView.setVisibility(View.GONE);
		mListView = (ListView)findViewById(R.id.mListView);
		mNoListView=(ListView)findViewById(R.id.mNoListView);
		//点击显示弹框
		iv_xuanze.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The filter dialog is created and positioned on the first click only, and later
				// clicks show the same instance again.
				if (appointmentXuanzeDialog==null) {
					showAppointmentXuanzeDialog();
				}else {
					appointmentXuanzeDialog.show();
				}				
				// The two option views are fetched and their click listeners set again on every
				// click, replacing those set on the previous click.
				rl_taocan=appointmentXuanzeDialog.getRl_taocan();
				rl_vip=appointmentXuanzeDialog.getRl_vip();
                rl_taocan.setOnClickListener(new View.OnClickListener() {				
						@Override
						public void onClick(View v) {
							progressdialog.show();
							// Choosing an option sets the shared filter and reloads page 1 of both
							// lists under the current type and noType values.
							is_friend ="0";
							getMyAppointmentList(1, is_friend);
							getMyNoAppointmentList(1, is_friend);
							appointmentXuanzeDialog.dismiss();
						}
					});
                rl_vip.setOnClickListener(new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							progressdialog.show();
							is_friend ="1";
							getMyAppointmentList(1, is_friend);
							getMyNoAppointmentList(1, is_friend);
							appointmentXuanzeDialog.dismiss();
						}
					});
                }
			});
		// The filter button is hidden, so its listener runs only if the view is made visible
		// again.
		iv_xuanze.setVisibility(View.GONE);
		//返回键
		backBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				onBackPressed();			
			}
			
		});
		//选择框事件
		rgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching tabs only toggles which pull-to-refresh view is visible and swaps the
				// white and orange1 text colours; no request is made.
				if(checkedId==R.id.no_appointment_btn){
					mNoAbPullToRefreshView.setVisibility(View.VISIBLE);
					mAbPullToRefreshView.setVisibility(View.GONE);
					noAppointBtn.setTextColor(getResources().getColor(R.color.white));
					appointBtn.setTextColor(getResources().getColor(R.color.orange1));
				}else if(checkedId==R.id.appointment_btn){
					mNoAbPullToRefreshView.setVisibility(View.GONE);
					mAbPullToRefreshView.setVisibility(View.VISIBLE);
					appointBtn.setTextColor(getResources().getColor(R.color.white));
					noAppointBtn.setTextColor(getResources().getColor(R.color.orange1));
				}
								
			}
			
		});
		// 适配器
		adapter = new MyAppointmentAdapter(MyAppointmentActivity.this, list);
		// The adapters wrap the same list objects that the request callbacks fill, so notifying
		// them is enough to redraw.
		noadapter=new MyNoAppointmentAdapter(MyAppointmentActivity.this, noList);
		mNoListView.setAdapter(noadapter);
		mListView.setAdapter(adapter);
		mNoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Each tab's positions index its own list: noList here and list below. The item is
				// passed as a Serializable extra under "appintment".
				if (position>=0) {
					Intent it = new Intent(MyAppointmentActivity.this,
							yuyuexiangqingActivity.class);
					it.putExtra("appintment", (Serializable) noList.get(position));
					startActivity(it);	
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (position>=0) {
					Intent it = new Intent(MyAppointmentActivity.this,
							appointmentOk.class);		
					// Items in the issolve=1 tab open appointmentOk instead of
					// yuyuexiangqingActivity, with the same extra key.
					it.putExtra("appintment", (Serializable) list.get(position));
					startActivity(it);	
				}
						
			}
		});

		// All four header and footer loaders use the same circular progress drawable.
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mNoAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
                this.getResources().getDrawable(R.drawable.progress_circular));
		mNoAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		
		mNoAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			//1 下拉刷新
			 @Override
	         public void onHeaderRefresh(AbPullToRefreshView view) {
				 // A pull-down on the issolve=0 tab always asks for page 1 in replace mode.
				 noType = 1;
				 getMyNoAppointmentList(1, is_friend);
			 }
		});

		mNoAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			//2 上拉加载
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
            	// A pull-up load requests noPage, the next page not yet loaded, and marks the
            	// response as an append.
            	noType = 2;
				getMyNoAppointmentList(noPage, is_friend);
            }
		});
		

		mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			//1 下拉刷新
			 @Override
	         public void onHeaderRefresh(AbPullToRefreshView view) {
				 type = 1;
				 getMyAppointmentList(1, is_friend);
			 }
		});

		mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			//2 上拉加载
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
            	// type stays 2 after a pull-up until the next pull-down sets it back to 1.
            	type = 2;
				getMyAppointmentList(page, is_friend);
            }
		});
	}
	public void showAppointmentXuanzeDialog(){
		appointmentXuanzeDialog=new AppointmentXuanzeDialog(MyAppointmentActivity.this);
		appointmentXuanzeDialog.setCanceledOnTouchOutside(true);
		Window dialogWindow = appointmentXuanzeDialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// These values move the dialog window 100 along x and -380 along y from its gravity
		// position, placing it away from the centre.
		p.y=-380;
		p.x=100;
        dialogWindow.setAttributes(p);
		appointmentXuanzeDialog.show();
	}
	/**
	 * The mypage argument is sent as "p", and how the reply is merged depends on the type field at
	 * the time the reply arrives, not when the request was made.
	 */
	private void getMyAppointmentList(int mypage,String is_friend) {
		RequestParams params = new RequestParams();
		// This list asks for issolve=1 records. getMyNoAppointmentList asks the same URL for
		// issolve=0.
		params.put("v_doctor_id", CacheUtil.userid + "");
		params.put("issolve", "1");
		// Example: after the first load (type 1), page is 2. A pull-up sends p=2 with type 2, and
		// a non-empty reply appends rows and raises page to 3.
		params.put("p", mypage + "");
		params.put("is_friend", is_friend);
		YzyHttpClient.get(this, HttpUrlConfig.myAppointmentList, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						// Failure only triggers the network toast; list, page and type are left
						// unchanged.
						handler.sendEmptyMessage(3);
						super.onFailure(error, content);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						// The raw response body is printed to standard output before parsing.
						System.out.println(content);
						super.onSuccess(statusCode, content);
						try {
							// Any other status code sends no message, so the loading dialog and
							// refresh animations are left running.
							if (statusCode == 200) {
								JSONObject object = new JSONObject(content);
								int status = object.getInt("status");
								// info is a shared field, also written by the issolve=0 request,
								// and is passed with code 4 below.
								info = object.getString("info");
								if (status == 1) {
									JSONObject dataObj = object
											.getJSONObject("data");
									JSONArray mlist = dataObj
											.getJSONArray("list");
									
									// Replace mode clears the list before it checks for rows, so
									// an empty page-1 reply empties the tab and sends code 5.
									if (type == 1) {
										list.clear();
										page = 2;
									}
									// An empty page in append mode leaves page unchanged, so the
									// next pull-up asks for the same page again.
									if (mlist.length() != 0) {
										if (type == 2) {
											page++;
										}
										for (int i = 0; i < mlist.length(); i++) {
											JSONObject userObj = mlist
													.getJSONObject(i);
											AppointmentInfo appintment=new AppointmentInfo();
											appintment.setIsfriend(userObj
													.getString("is_friend"));
											appintment.setAppointmentcontent(userObj
													.getString("v_request_need"));
											appintment
											.setV_appraise_reason(userObj
													.getString("v_appraise_reason"));
											appintment.setCustomername(userObj
													.getString("user_name"));
											// The age comes from user_birthday turned into a date
											// string by TimeUtil.getStrTime and then passed to
											// getAgeByBirthday.
											if(userObj
													.getString("user_birthday")!=null){
												String birthday=TimeUtil.getStrTime(userObj
														.getString("user_birthday"));														
												appintment.setOld(TimeUtil.getAgeByBirthday(birthday));
												}
											
											appintment.setStatus(userObj
													.getString("i_appraise"));
											
											// The confirmed date is used when present; otherwise
											// the requested date is shown.
											if(EmptyUtil.IsNotEmpty(userObj
													.getString("d_confirm_date"))){
												appintment.setDate(TimeUtil.getStrTime(userObj
														.getString("d_confirm_date")));
											}else{
												appintment.setDate(TimeUtil.getStrTime(userObj
														.getString("d_request_date")));
											}																						
											appintment.setV_real_name(userObj.getString("v_real_name"));
											appintment.setSex(userObj.getString("user_sex"));
											// Only the first element of a non-empty product array
											// is read, giving the product name and content.
											if(userObj.has("product")){
												String productStr = userObj.getString("product");
												if (EmptyUtil.IsNotEmpty(productStr)) {
													JSONArray productList = userObj
															.getJSONArray("product");
													JSONObject productObj = productList
															.getJSONObject(0);
													appintment.setV_product_name(productObj.getString("v_product_name"));
													appintment.setV_content(productObj.getString("v_content"));
												}
											}
											// Every record must have a remark array, or a
											// JSONException ends parsing of the rest of the page.
											JSONArray noteList=userObj.getJSONArray("remark");
											ArrayList<NoteInfo> notelist=new ArrayList<NoteInfo>();
											for(int k=0;k<noteList.length();k++){
												JSONObject noteobj=noteList.getJSONObject(k);
												NoteInfo note=new NoteInfo();
												note.setDoctorname(noteobj.getString("v_real_name"));
												// org.json's getString returns "null" for a JSON
												// null, so both "null" and an empty string give a
												// note with an empty date.
												if(!noteobj.getString("d_create_date").equals("null") && !noteobj.getString("d_create_date").equals("")){
													note.setDate(TimeUtil.getStrTime(noteobj.getString("d_create_date")));
												}else{
													note.setDate("");
												}
												
												note.setNotecontent(noteobj.getString("v_detail"));
												notelist.add(note);
											}
											appintment.setNotelist(notelist);
											list.add(appintment);
											}
										// Sent once after the whole page is added, not once per
										// row.
										handler.sendEmptyMessage(handlers);
									}else{
										// Code 5 means no more rows; the Handler takes no action
										// for it beyond closing the dialog and loaders.
										handler.sendEmptyMessage(5);
									}
									
								} else {
									// status other than 1 shows the server's info text and leaves
									// the list unchanged.
									handler.obtainMessage(4, info).sendToTarget();
								}
							}
						} catch (JSONException e) {	
							// Rows parsed before the exception stay in the list, so the adapters
							// are refreshed first and then the network toast is shown.
							handler.sendEmptyMessage(handlers);
							handler.sendEmptyMessage(3);
						}
					}
				});
	}

	
	/**
	 * Mirrors getMyAppointmentList for issolve=0 records, keeping its own noType and noPage,
	 * sending handlersNo on success and also reading v_userid.
	 */
	private void getMyNoAppointmentList(int mypage,String isfriend) {
		RequestParams params = new RequestParams();
		params.put("v_doctor_id", CacheUtil.userid + "");
		params.put("issolve", "0");
		params.put("p", mypage + "");
		// The filter sent is the is_friend field; the isfriend argument is not read.
		params.put("is_friend", is_friend);
		YzyHttpClient.get(this, HttpUrlConfig.myAppointmentList, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							if (statusCode == 200) {
								JSONObject Obj = new JSONObject(content);
								// Writes the same shared info field as the issolve=1 request.
								info = Obj.getString("info");
								int status = Obj.getInt("status");
								if (status == 1) {
									JSONObject dataObj = Obj
											.getJSONObject("data");
									JSONArray mlist = dataObj
											.getJSONArray("list");			
									// Same paging rule as the issolve=1 list, using noType and
									// noPage so each tab pages on its own.
									if (noType == 1) {
										noList.clear();
										noPage = 2;
									}
									if (mlist.length() != 0) {
										if (noType == 2) {
											noPage++;
										}
										for (int j = 0; j < mlist.length(); j++) {
											JSONObject userObj = mlist
													.getJSONObject(j);
											AppointmentInfo appintment = new AppointmentInfo();
											appintment.setIsfriend(userObj
													.getString("is_friend"));
											appintment.setAppointmentcontent(userObj
													.getString("v_request_need"));
											appintment.setCustomername(userObj
													.getString("user_name"));
											// Unlike the issolve=1 parser, no check is made before
											// reading user_birthday here.
											String birthday=TimeUtil.getStrTime(userObj
													.getString("user_birthday"));
											
											// The stored age is one more than getAgeByBirthday
											// returns; for a result of 30 the record shows 31.
											appintment.setOld(TimeUtil.getAgeByBirthday(birthday)+1);
											appintment.setV_userid(userObj.getString("v_userid"));
											appintment.setSex(userObj.getString("user_sex"));
											if(EmptyUtil.IsNotEmpty(userObj
													.getString("d_confirm_date"))){
												appintment.setDate(TimeUtil.getStrTime(userObj
														.getString("d_confirm_date")));
											}else{
												appintment.setDate(TimeUtil.getStrTime(userObj
														.getString("d_request_date")));
											}
												
											appintment
													.setV_real_name(userObj
															.getString("v_real_name"));
											if(userObj.has("product")){
												String productStr = userObj.getString("product");
												if (EmptyUtil.IsNotEmpty(productStr)) {
													JSONArray productList = userObj
															.getJSONArray("product");
													JSONObject productObj = productList
															.getJSONObject(0);
													appintment.setV_product_name(productObj.getString("v_product_name"));
													appintment.setV_content(productObj.getString("v_content"));
												}
											}
											// Remarks are parsed the same way as in the issolve=1
											// list: each becomes a NoteInfo, with an empty date
											// when d_create_date is "null" or "".
											JSONArray noteList=userObj.getJSONArray("remark");
											ArrayList<NoteInfo> notelist=new ArrayList<NoteInfo>();
											for(int k=0;k<noteList.length();k++){
												JSONObject noteobj=noteList.getJSONObject(k);
												NoteInfo note=new NoteInfo();
												note.setDoctorname(noteobj.getString("v_real_name"));		
												if(!noteobj.getString("d_create_date").equals("null") && !noteobj.getString("d_create_date").equals("") ){
													note.setDate(TimeUtil.getStrTime(noteobj.getString("d_create_date")));
												}else{
													note.setDate("");
												}
												
												note.setNotecontent(noteobj.getString("v_detail"));
												notelist.add(note);
											}
											appintment.setNotelist(notelist);
											noList.add(appintment);
										}
											// handlersNo (2) marks a finished update of noList.
											handler.sendEmptyMessage(handlersNo);
										}else{
											// An empty reply in append mode leaves noPage
											// unchanged, as on the other tab.
											handler.sendEmptyMessage(5);
										}
									
								} else {
									// A non-1 status shows the server's info text through code 4
									// without touching noList.
									handler.obtainMessage(4, info).sendToTarget();
								}
							}
						} catch (JSONException e) {	
							e.printStackTrace();
							// As in the other parser, rows added before the exception stay in
							// noList and are shown before the network toast appears.
							handler.sendEmptyMessage(handlersNo);
							handler.sendEmptyMessage(3);
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						// This handler overrides the overload that also takes the status code, and
						// like the other tab it only sends code 3.
						handler.sendEmptyMessage(3);						
						super.onFailure(statusCode, error, content);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}
	
}
