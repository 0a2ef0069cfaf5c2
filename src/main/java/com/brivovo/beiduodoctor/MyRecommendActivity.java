/*
 * Shows the doctor's list of recommended users in a pull-to-refresh list and opens an archive
 * screen for a tapped user. Each time the screen resumes, a loading dialog appears and
 * getMyRecommendList fetches the list. The HTTP callback parses the JSON into userInfo objects in
 * the shared list field and posts a message code to the Handler built in onCreate. That Handler
 * runs on the main thread: it dismisses the dialog, refreshes the adapter or shows a toast, and
 * stops the pull indicators.
 */
package com.brivovo.beiduodoctor;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevel.view.AbPullToRefreshView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.adapter.MyRecommendAdapter;
import com.brivovo.beiduodoctor.bean.userInfo;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRecommendActivity extends BaseActivity {
	private ImageView backBtn;
	
	private AbPullToRefreshView mAbPullToRefreshView;

	private ListView mListView = null;
	private MyRecommendAdapter adapter;
	/**
	 * The adapter reads this list, so response parsing changes it in place rather than replacing
	 * it; item clicks index into the same list.
	 */
	private ArrayList<userInfo> list = new ArrayList<userInfo>();

	/**
	 * Reset to 2 after each status-1 response while type is 1; footer loads pass it to
	 * getMyRecommendList as mypage.
	 */
	private int page = 1;
	private int pagesize = 10;
	/**
	 * Holds the server's "info" text from the last response, which the Handler shows for message
	 * 5.
	 */
	private String info = "";
	private String is_friend = "all";
	private Dialog progressdialog;
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_recommend);
		// 1/2: data loaded, 3: network or parse error, 5: server message
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (progressdialog != null)
					progressdialog.dismiss();
				if (msg.what == 1) {
					adapter.notifyDataSetChanged();
				} else if (msg.what == 2) {
					adapter.notifyDataSetChanged();
				} else if (msg.what == 5) {
					// A blank server message falls back to a fixed error text, so the toast is
					// never empty.
					if ("".equals(info.trim()))
						info = "服务器错误";
					Toast.makeText(MyRecommendActivity.this, info,
							Toast.LENGTH_SHORT).show();
				} else if (msg.what == 3) {
					Toast.makeText(getBaseContext(), "请检查网络连接...",
							Toast.LENGTH_SHORT).show();
				}
				// Runs for every message code, so the header and footer indicators stop whether
				// the load succeeded or failed.
				mAbPullToRefreshView.onHeaderRefreshFinish();
				mAbPullToRefreshView.onFooterLoadFinish();
				return false;
			}
		});
		initUI();
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println(getClass().getName());
		// Reloads every time the screen becomes visible again, for example after returning from
		// ArchivesActivity.
		initData();
	}

	private void initData() {
		// A new dialog is built on each resume; the field keeps only the latest one, and that is
		// the one the Handler dismisses.
		progressdialog = new Dialog(MyRecommendActivity.this,
				R.style.progress_dialog);
		progressdialog.setContentView(R.layout.loding_dialog);
		progressdialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView msg = (TextView) progressdialog
				.findViewById(R.id.tv_loading);
		msg.setText("加载中");
		progressdialog.show();
		getMyRecommendList(1, "is_friend");
	}

	/**
	 * 1 means the next successful response replaces the list; both pull listeners set 1 before
	 * loading.
	 */
	int type = 1;

	private void initUI() {
		backBtn = (ImageView) findViewById(R.id.back_btn);
		
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.my_recommend_listview);
		mAbPullToRefreshView.setVisibility(View.VISIBLE);
		
		adapter = new MyRecommendAdapter(this, list);
		mListView = (ListView) findViewById(R.id.mListView);
		mListView.setAdapter(adapter);
		
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		mAbPullToRefreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						type = 1;
						getMyRecommendList(1,is_friend);
					}
				});

		mAbPullToRefreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						type = 1;
						getMyRecommendList(page, is_friend);
					}
				});
		mAbPullToRefreshView.getHeaderView()
				.setHeaderProgressBarDrawable(
						MyRecommendActivity.this.getResources().getDrawable(
								R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView()
				.setFooterProgressBarDrawable(
						MyRecommendActivity.this.getResources().getDrawable(
								R.drawable.progress_circular));
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position >= 0) {
					Intent it = new Intent(MyRecommendActivity.this,
							ArchivesActivity.class);
					// The tapped row's userInfo goes to ArchivesActivity as a Serializable extra
					// under "recommendInfo".
					it.putExtra("recommendInfo", (Serializable) list.get(position));
					startActivity(it);

				}

			}
		});
		
	}

	/**
	 * Message code sent after a status-1 response is parsed; 1 makes the Handler call
	 * notifyDataSetChanged.
	 */
	int handlers = 1;

	/**
	 * Runs asynchronously, and every outcome returns to the UI through a Handler message rather
	 * than by touching views directly.
	 */
	private void getMyRecommendList(final int mypage, final String is_friend) {
		RequestParams params = new RequestParams();
		// Only the doctor id goes into the request; mypage and is_friend are not added to params.
		params.put("v_doctor_id", CacheUtil.userid+"");
		YzyHttpClient.get(MyRecommendActivity.this,
				HttpUrlConfig.myRecommendList, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						handler.sendEmptyMessage(3);
						super.onFailure(error, content);
					};

					@Override
					public void onFinish() {
						super.onFinish();
					};

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// Any other status code sends no message, so the loading dialog and pull
						// indicators stay up.
						if (statusCode == 200) {
							try {
								JSONObject object = new JSONObject(content);
								// getInt and getString throw JSONException if a key is missing,
								// which ends up as message 3.
								int status = object.getInt("status");
								info = object.getString("info");

								if (status == 1) {
									JSONArray mlist = object
											.getJSONArray("data");
									System.out.println(mlist.length());
									if (type == 1) {
										list.clear();
										page = 2;
									}
									// With status 1 and an empty "data" array, the list has
									// already been cleared, so message 5 shows the toast and
									// message 1 then redraws an empty list.
									if (mlist.length() == 0) {
										handler.sendEmptyMessage(5);
									} else {
										if (type == 2) {
											page++;
										}
										// A row missing any key throws inside this loop; rows
										// already added stay in the list, and message 3 is sent
										// instead of 1.
										for (int i = 0; i < mlist.length(); i++) {
											JSONObject userObj = mlist
													.getJSONObject(i);
											userInfo userinfo = new userInfo();
											userinfo.setV_user_id(userObj
													.getString("v_user_id"));
											userinfo.setV_name(userObj
													.getString("v_name"));
											userinfo.setI_sex(userObj
													.getString("i_sex"));
											userinfo.setD_birthday(userObj
													.getString("d_birthday"));
											userinfo.setV_health(userObj
													.getString("v_health"));
											userinfo.setI_profession(userObj
													.getString("i_profession"));
											userinfo.setI_market(userObj
													.getString("i_market"));
											userinfo.setI_bingshi(userObj
													.getString("i_bingshi"));
											userinfo.setI_county(userObj
													.getString("i_county"));
											userinfo.setI_degree(userObj
													.getString("i_degree"));
											userinfo.setI_nativeprovince(userObj
													.getString("i_nativeprovince"));
											userinfo.setI_status(userObj
													.getString("i_status"));
											userinfo.setV_card(userObj
													.getString("v_card"));
											userinfo.setV_invited(userObj
													.getString("v_invited"));
											userinfo.setV_isfriend(userObj
													.getString("v_isfriend"));
											userinfo.setV_address(userObj
													.getString("v_address"));

											userinfo.setV_phone(userObj.getString("v_photo"));
											userinfo.setZhuanKe(userObj
													.getString("zhuanKeName"));
											list.add(userinfo);
										}
									}

									handler.sendEmptyMessage(handlers);
								} else {
									handler.sendEmptyMessage(5);
								}
							} catch (JSONException e) {
								handler.sendEmptyMessage(3);
								e.printStackTrace();
							}
						}
					}
				});
	}

}
