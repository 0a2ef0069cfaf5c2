/*
 * Shows a doctor's consultations in two pull-to-refresh lists, unresolved and resolved, switched
 * by a radio group. Each list is filled by a paged GET to the same consult-list endpoint, with
 * issolve 0 or 1. The async response handler parses the JSON into ConsultInfo objects, adds them
 * to nolist or list and stores the summary counts in string fields. It then posts a message whose
 * ResultCallback updates the labels, notifies the adapter, dismisses the progress dialog and ends
 * the refresh animations. The static singleton, with getConsultList, exposes the live unresolved
 * Vector, and refreshUnReadMsg pushes new replies into both lists.
 */
package com.brivovo.beiduodoctor;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevel.view.AbPullToRefreshView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.adapter.MyConsultAdapter;
import com.brivovo.beiduodoctor.adapter.MyNoConsultAdapter;
import com.brivovo.beiduodoctor.bean.ConsultInfo;
import com.brivovo.beiduodoctor.bean.ReplyBean;
import com.brivovo.beiduodoctor.bean.userInfo;
import com.brivovo.beiduodoctor.consult.OnlineChat;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.beiduodoctor.util.EmptyUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyConsultActivity extends BaseActivity {

	/**
	 * Created in onCreate with ResultCallback; the network callbacks post what codes 0, 1, 2, 3
	 * and 5 to it, so every UI update happens in handleMessage.
	 */
	private Handler handler;
	/**
	 * Holds the "info" string of the latest response; it is shown as toast text when the server's
	 * status is not 1.
	 */
	private String info = "";// 返回msg
	private LinearLayout consultAmountLayout;
	private ImageView backBtn;
	private RadioGroup rgroup;
	private RadioButton consultedBtn, noConsultedBtn; // RadioButton
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private AbPullToRefreshView mNoAbPullToRefreshView = null;
	private ListView mListView = null;
	private ListView mNoListView = null;
	/**
	 * nosolved, resolved and all are filled from the resolved request's count fields "nomeet",
	 * "meet" and "resolved" respectively, and are shown by the what == 2 branch.
	 */
	private String nosolved = "";
	private String all = "";
	private String resolved = "";
	/**
	 * Filled from the "nosolved" count of the unresolved request and shown in tv_weijiejue by the
	 * what == 1 branch.
	 */
	private String weijiejue="";
	private TextView tv_nosolved, tv_all, tv_resolved,tv_weijiejue,tv_allname;
	
	private LinearLayout Noconsult_amount;
	

	/**
	 * Created once in initUI and afterwards only cleared or appended to, so the adapters keep
	 * pointing at the same collection.
	 */
	private ArrayList<ConsultInfo> list; // 存储数据的数组列表
	private Vector<ConsultInfo> nolist; // 存储数据的数组列表

	private MyConsultAdapter adapter; // 适配器
	private MyNoConsultAdapter noAdapter;
	private Dialog progressDialog;

	/**
	 * Next page to request on a footer load of the unresolved list. A fresh load sets it to 2, and
	 * each non-empty appended page adds one: refresh gives page 2, a footer load of page 2 with
	 * rows gives 3, and an empty page 3 leaves it at 3.
	 */
	private int page = 1;
	/**
	 * Same paging rule as page, for the resolved list.
	 */
	private int page2 = 1;

	private int pagesize = 10;

	private int flag = 1; // 是否在刷新
	/**
	 * Mode for the next unresolved response: 1 clears nolist and resets page, 2 appends; type2
	 * does the same for the resolved list.
	 */
	int type = 1;
	int type2 = 1;
	
	/**
	 * Set to the most recently created instance in onCreate and returned by getInstance.
	 */
	private static MyConsultActivity singleton;
	
    public Vector<ConsultInfo> getConsultList() {
  	    return nolist;
    }
    public static MyConsultActivity getInstance() {
  	return singleton;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_consult);
		singleton = this;
		// The handler must exist before initUI and before onResume, which starts the first request
		// whose response posts to it.
		handler = new Handler(new ResultCallback());
		// Shows the loading dialog before the first request; the first message handled by
		// ResultCallback dismisses it.
		initData();
		initUI();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both modes go back to replace, so a return to this screen reloads page 1 instead of
		// appending.
		type = 1;
		type2 = 1;
		// Only the visible list is reloaded; the hidden one is loaded again when its tab is
		// chosen.
		if(null!=mNoAbPullToRefreshView){
			if (mNoAbPullToRefreshView.getVisibility() == View.VISIBLE) {
				getUnsolvedConsultList(1);
			} else {
				getSolvedConsultList(1);
			}
		}
		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels the notification posted with id 100.
		notificationManager.cancel(100);
	}
	
	// 刷新未读消息
	public void refreshUnReadMsg(String msgId,ReplyBean rBean) {
		type = 1;
		if (nolist != null) {
			for (int i = 0; i < nolist.size(); i++) {
				if (nolist.get(i).getV_consult_id().equals(msgId)) {
					if("1".equals(rBean.getRe_end().toLowerCase())){
						nolist.get(i).setI_status("10");
					}
					if (nolist.get(i) != null
							&& nolist.get(i).getReplylist() != null) {
						nolist.get(i).getReplylist().add(rBean);
					}
				}
			}
		}
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getV_consult_id().equals(msgId)
						) {
					if (list.get(i) != null
							&& list.get(i).getReplylist() != null) {
						list.get(i).getReplylist().add(rBean);
					}
				}
			}
		}
		if(noAdapter!=null)
			noAdapter.notifyDataSetChanged();
		if(adapter!=null)
			adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 初始化数据
	private void initData() {
		// Builds a dialog with a transparent window background and the "加载中" label, and shows it
		// at once.
		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.loding_dialog);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.tv_loading);
		msg.setText("加载中");
		progressDialog.show();
	}

	private void initUI() {
		
		// The screen starts on the unresolved tab: its count bar and list are visible and the
		// resolved ones are gone.
		tv_weijiejue=(TextView)findViewById(R.id.tv_weijiejue);
		
		Noconsult_amount=(LinearLayout)findViewById(R.id.Noconsult_amount);
		Noconsult_amount.setVisibility(View.VISIBLE);
		tv_allname=(TextView)findViewById(R.id.tv_allname);
		
		tv_nosolved = (TextView) findViewById(R.id.tv_nosolved);
		tv_resolved = (TextView) findViewById(R.id.tv_resolved);
		tv_all = (TextView) findViewById(R.id.tv_all);
		rgroup = (RadioGroup) findViewById(R.id.radio_group);
		consultedBtn = (RadioButton) findViewById(R.id.consulted_btn);
		noConsultedBtn = (RadioButton) findViewById(R.id.no_consulted_btn);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.had_consult_listview);
		mNoAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.no_consult_listview);
		consultAmountLayout = (LinearLayout) findViewById(R.id.consult_amount);
		backBtn = (ImageView) findViewById(R.id.back_btn);
		consultAmountLayout.setVisibility(View.GONE);
		mNoAbPullToRefreshView.setVisibility(View.VISIBLE);
		mAbPullToRefreshView.setVisibility(View.GONE);
		nolist = new Vector<ConsultInfo>();
		list = new ArrayList<ConsultInfo>();
		noAdapter = new MyNoConsultAdapter(MyConsultActivity.this, nolist);
		adapter = new MyConsultAdapter(MyConsultActivity.this, list);
		mListView = (ListView) findViewById(R.id.mSuListView);
		mNoListView = (ListView) findViewById(R.id.mNoListView);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		noAdapter = new MyNoConsultAdapter(this, nolist);
		adapter = new MyConsultAdapter(this, list);
		mNoListView.setAdapter(noAdapter);
		mListView.setAdapter(adapter);

		// Choosing the resolved tab always reloads its page 1 behind the progress dialog; choosing
		// the unresolved tab only swaps visibility and colours, with no request.
		rgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 处理RadioButton
				if (checkedId == R.id.no_consulted_btn) {
					Noconsult_amount.setVisibility(View.VISIBLE);
					consultAmountLayout.setVisibility(View.GONE);
					mNoAbPullToRefreshView.setVisibility(View.VISIBLE);
					mAbPullToRefreshView.setVisibility(View.GONE);
					noConsultedBtn.setTextColor(getResources().getColor(
							R.color.white));
					consultedBtn.setTextColor(getResources().getColor(
							R.color.orange1));
				} else if (checkedId == R.id.consulted_btn) {
					if (null != progressDialog)
						progressDialog.show();
					type2 = 1;
					getSolvedConsultList(1);
					Noconsult_amount.setVisibility(View.GONE);
					consultAmountLayout.setVisibility(View.VISIBLE);
					mNoAbPullToRefreshView.setVisibility(View.GONE);
					mAbPullToRefreshView.setVisibility(View.VISIBLE);
					noConsultedBtn.setTextColor(getResources().getColor(
							R.color.orange1));
					consultedBtn.setTextColor(getResources().getColor(
							R.color.white));
				}
			}
		});

		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mNoAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mNoAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));

		// Passes only the row position, checked against nolist's size, so the chat screen is given
		// an index into the unresolved Vector rather than the object.
		mNoListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 越界判断
						if (position >= 0 && position < nolist.size()) {
							Intent it = new Intent(MyConsultActivity.this,
									OnlineChat.class);
							it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							it.putExtra("consultType", 0);
							it.putExtra("consultBeanIndex", position);
							MyConsultActivity.this.startActivity(it);
						}
					}
				});
		// Passes the ConsultInfo object itself, with consultType 1, instead of an index.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 越界判断
				if (position >= 0) {
					Intent it = new Intent(MyConsultActivity.this,
							OnlineChat.class);
					it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					it.putExtra("consultType", 1);
					it.putExtra("consultInfo", list.get(position));
					MyConsultActivity.this
							.startActivity(it);
				}
			}
		});
		// Pulling the header reloads page 1 in replace mode; pulling the footer requests page (or
		// page2) in append mode.
		mNoAbPullToRefreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						type = 1;
						getUnsolvedConsultList(1);
					}
				});
		mNoAbPullToRefreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						type = 2;
						getUnsolvedConsultList(page);
					}
				});
		mAbPullToRefreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						type2 = 1;
						getSolvedConsultList(1);
					}
				});
		mAbPullToRefreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						type2 = 2;
						getSolvedConsultList(page2);
					}
				});
	}

	/**
	 * Runs on the main thread for every network result. Code 1 means unresolved data is ready, 2
	 * means resolved data is ready, 5 marks an empty page, 0 is a network or parse error and 3 is
	 * a server refusal carrying info. Whatever the code, it finishes the header and footer
	 * animations of both views, so the spinner of the view that asked always stops. It returns
	 * false.
	 */
	class ResultCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			// The dialog is dismissed only while the activity is not finishing.
			if (null != progressDialog && null != MyConsultActivity.this
					&& !MyConsultActivity.this.isFinishing()) {
				progressDialog.dismiss();
			}
			if (msg.what == 1) {
				flag = 1;
				tv_weijiejue.setText(weijiejue);
				if(null!=noAdapter)
				noAdapter.notifyDataSetChanged();
			} else if (msg.what == 2) {
				flag = 1;
				tv_resolved.setText(resolved);
				tv_nosolved.setText(nosolved);
				tv_all.setText(all);
				if(null!=adapter){
				adapter.notifyDataSetChanged();
				}
			} else if (msg.what == 5) {
				// 没有更多数据
			} else if (msg.what == 0) {
				Toast.makeText(MyConsultActivity.this.getBaseContext(),
						"请检查网络连接...", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 3) {
				Toast.makeText(MyConsultActivity.this.getBaseContext(),
						(String) msg.obj, Toast.LENGTH_SHORT).show();
			}
			mAbPullToRefreshView.onHeaderRefreshFinish();
			mAbPullToRefreshView.onFooterLoadFinish();
			mNoAbPullToRefreshView.onHeaderRefreshFinish();
			mNoAbPullToRefreshView.onFooterLoadFinish();
			return false;
		}
	}

	/**
	 * Requests one page of unresolved consults (issolve 0) for the cached doctor id. Whether the
	 * items replace or extend nolist depends on type, which callers set before calling.
	 */
	private void getUnsolvedConsultList(int mypage) {

		flag = 0;
		RequestParams params = new RequestParams();
		params.put("v_doctor_id", CacheUtil.userid + "");
		params.put("issolve", "0");// 已回复0，已解决=1
		params.put("p", mypage + "");
		YzyHttpClient.get(MyConsultActivity.this, HttpUrlConfig.myConsultList,
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(int statusCode, Header[] header,
							byte[] bContent) {
						try {
							// Only a 200 response is parsed; with any other code no message is
							// posted.
							if (statusCode == 200) {
								String content = new String(bContent, "UTF-8");
								JSONObject object = new JSONObject(content);
								info = object.getString("info");
								int status = object.getInt("status");
								if (status == 1) {
									JSONObject Obj = object.getJSONObject("data");
									JSONObject countObj=Obj.getJSONObject("count");
									weijiejue=countObj.getString("nosolved");
									JSONArray mlist = Obj.getJSONArray("consult_list");
									// In replace mode the old rows are dropped only after the
									// counts parsed, and page is reset so the next footer load
									// asks for page 2.
									if (type == 1) {
										nolist.clear();
										page = 2;
									}
									// An empty page posts 5 and then still falls through to
									// message 1, so the count label updates; in replace mode the
									// list is left empty.
									if (mlist.length() == 0) {
										handler.sendEmptyMessage(5);
									} else {
										Gson gson = new Gson();
										if (type == 2) {
											page++;
										}
										for (int i = 0; i < mlist.length(); i++) {
											JSONObject userObj = mlist
													.getJSONObject(i);
											ConsultInfo consult = new ConsultInfo();
											consult.setV_consult_id(userObj
													.getString("v_consult_id"));
											consult.setI_status(userObj
													.getString("i_status"));
											consult.setV_content(userObj
													.getString("v_content"));
											consult.setV_file(userObj
													.getString("v_file"));
											// userinfo is read as a string and, when not empty,
											// decoded by Gson into userInfo, which supplies the
											// display name.
											String userinfoStr = userObj
													.getString("userinfo");
											if (EmptyUtil
													.IsNotEmpty(userinfoStr)) {
												userInfo user = gson
														.fromJson(userinfoStr,
																userInfo.class);
												consult.setV_name(user
														.getV_name());
												consult.setUserinfo(user);
											}
											// An empty time is stored as "", the literal text
											// "null" leaves the field unset, and any other value
											// is copied as is.
											if (!TextUtils.isEmpty(userObj
													.getString("d_create_time"))) {
												if(!"null".equals(userObj
														.getString("d_create_time"))){
												consult.setD_create_time(userObj
														.getString("d_create_time"));
												}
											} else {
												consult.setD_create_time("");
											}
											// The reply list is parsed only when its string form
											// is not empty; each element is mapped by Gson to a
											// ReplyBean.
											String replylistStr = userObj
													.getString("replylist");
											if (EmptyUtil
													.IsNotEmpty(replylistStr)) {
												JSONArray replyList = userObj
														.getJSONArray("replylist");
												ArrayList<ReplyBean> replylist = new ArrayList<ReplyBean>();
												for (int u = 0; u < replyList
														.length(); u++) {
													JSONObject replyObj = replyList
															.getJSONObject(u);
													ReplyBean reply = gson
															.fromJson(
																	replyObj
																			.toString(),
																	ReplyBean.class);
													reply.setV_reply_content(reply.getV_reply_content());
													replylist.add(reply);
												}
												consult.setReplylist(replylist);
											}
											nolist.add(consult);
										}
									}
										handler.sendEmptyMessage(1);
								} else {
									handler.obtainMessage(3, info).sendToTarget();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(0);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] header,
							byte[] bContent, Throwable error) {
						handler.sendEmptyMessage(0);
					}
				});
	}

	/**
	 * Same flow as getUnsolvedConsultList with issolve 1, filling list and page2. It also reads
	 * v_reason and i_result, and stores "notime" when the time is empty.
	 */
	private void getSolvedConsultList(int mypage) {
		flag = 0;
		RequestParams params = new RequestParams();
		params.put("v_doctor_id", CacheUtil.userid + "");
		params.put("issolve", "1");// 已回复0，已解决=1
		params.put("p", mypage + "");
		YzyHttpClient.get(MyConsultActivity.this, HttpUrlConfig.myConsultList,
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] header,
							byte[] bContent) {
						try {
							if (statusCode == 200) {
								String content = new String(bContent, "UTF-8");
								JSONObject object = new JSONObject(content);
								info = object.getString("info");
								int status = object.getInt("status");
								if (status == 1) {
									JSONObject Obj = object
											.getJSONObject("data");
									JSONObject countObj=Obj.getJSONObject("count");
									// Fills the three labels of the resolved count bar.
									nosolved=countObj.getString("nomeet");
									resolved=countObj.getString("meet");
									all=countObj.getString("resolved");
									
									JSONArray mlist = Obj
											.getJSONArray("consult_list");
									// Replace mode clears list and resets page2 to 2 before the
									// items are added.
									if (type2 == 1) {
										list.clear();
										page2 = 2;
									}
									if (mlist.length() == 0) {
										handler.sendEmptyMessage(5);
									} else {
										if (type2 == 2) {
											page2++;
										}
										Gson gson = new Gson();
										for (int i = 0; i < mlist.length(); i++) {
											JSONObject userObj = mlist
													.getJSONObject(i);
											ConsultInfo consult = new ConsultInfo();
											consult.setV_consult_id(userObj
													.getString("v_consult_id"));
											consult.setI_status(userObj
													.getString("i_status"));
											consult.setV_content(userObj
													.getString("v_content"));
											consult.setV_reason(userObj
													.getString("v_reason"));
											consult.setI_result(userObj
													.getString("i_result"));
											consult.setV_file(userObj
													.getString("v_file"));
											String userinfoStr = userObj
													.getString("userinfo");
											if (EmptyUtil
													.IsNotEmpty(userinfoStr)) {
												userInfo user = gson
														.fromJson(userinfoStr,
																userInfo.class);
												consult.setV_name(user
														.getV_name());
												consult.setUserinfo(user);
											}
											if (!TextUtils.isEmpty(userObj
													.getString("d_create_time"))) {
												if(!"null".equals(userObj
														.getString("d_create_time"))){
												consult.setD_create_time(userObj
														.getString("d_create_time"));
												}
											} else {
												consult.setD_create_time("notime");
											}
											String replylistStr = userObj
													.getString("replylist");
											if (EmptyUtil
													.IsNotEmpty(replylistStr)) {
												JSONArray replyList = userObj
														.getJSONArray("replylist");
												ArrayList<ReplyBean> replylist = new ArrayList<ReplyBean>();
												for (int u = 0; u < replyList
														.length(); u++) {
													JSONObject replyObj = replyList
															.getJSONObject(u);
													ReplyBean reply = gson
															.fromJson(
																	replyObj
																			.toString(),
																	ReplyBean.class);
													reply.setV_reply_content(reply.getV_reply_content());
													replylist.add(reply);
												}
												consult.setReplylist(replylist);
											}
											list.add(consult);
										}
									}
									handler.sendEmptyMessage(2);
								} else {
									handler.obtainMessage(3, info).sendToTarget();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(2);
							handler.sendEmptyMessage(0);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] header,
							byte[] bContent, Throwable error) {
						handler.sendEmptyMessage(0);
					}
				});
	}
}
