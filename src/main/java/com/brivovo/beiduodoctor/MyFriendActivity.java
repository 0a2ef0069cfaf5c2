/*
 * Shows the logged-in doctor's friends from the server in a pull-to-refresh list, loaded one page
 * at a time, above a row that sums up pending friend requests. The network callbacks in
 * getusercontent, getFriendRequests and clickFriend post message codes 1 to 3 to one shared
 * Handler. The Handler dismisses the progress dialog and then redraws the list, redraws the
 * request row and badge, or just stops the refresh animations. Parsed users are staged in tempList
 * and then merged into list, which the adapter shows. Returning with RESULT_OK from either child
 * screen reloads page 1, and each onResume refetches the request summary.
 */
package com.brivovo.beiduodoctor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlevel.view.AbPullToRefreshView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.bean.MsgInfo;
import com.brivovo.beiduodoctor.bean.UserBean;
import com.brivovo.beiduodoctor.friend.ApplyFriend_Activity;
import com.brivovo.beiduodoctor.friend.MyFriend_INFO_Adapter;
import com.brivovo.beiduodoctor.friend.UserDetialActivity;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.readystatesoftware.viewbadger.BadgeView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的好友列表
 */
public class MyFriendActivity extends BaseActivity{
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mListView = null;
	/**
	 * Same instance the adapter holds, so changes show after notifyDataSetChanged.
	 */
	private List<UserBean> list;
	/**
	 * Holds one response's users until they are merged into list; cleared after each successful
	 * merge.
	 */
	private List<UserBean> tempList;
	private UserBean bean;
	private MyFriend_INFO_Adapter adapter;

	/**
	 * Filled by getFriendRequests; the Handler reads only the first entry.
	 */
	private List<MsgInfo> mListAddFriMSG;

	private ImageView mAddFriImageView;
	private TextView mAddFriTitleView;
	private TextView mAddFriMsgView;
	private BadgeView mUnReadAddMsgBv;// 未读消息数

	private LinearLayout mLayoutAddMsg;// 好友申请

	private String mInfo;// 信息

	private long mLastClickTime;
	/**
	 * Both child screens are started with this code, so either one returning RESULT_OK triggers a
	 * reload.
	 */
	private static final int FRIEND_LIST_REQUEST = 8633;
	private static int itempos = 0;
	private ProgressDialog mPrDlg;

	/**
	 * Page number last requested by footer loading.
	 */
	private int page = 1;
	/**
	 * Overwritten for each request entry parsed in getFriendRequests.
	 */
	private UserBean userbean = null;// 请求用户信息

	private ImageView mBackBtn; // 返回按钮
	private int mClickCount = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend);
		list = new ArrayList<>();
		tempList = new ArrayList<>();
		mListAddFriMSG = new ArrayList<>();
		mAddFriImageView = (ImageView) findViewById(R.id.iView_add_friend);
		mAddFriTitleView = (TextView) findViewById(R.id.tView_add_friend);
		mAddFriMsgView = (TextView) findViewById(R.id.tView_add_friend_msg);

		// Badge drawn over the request icon; it shows the unread count or is hidden by message 2.
		mUnReadAddMsgBv = new BadgeView(getBaseContext(), mAddFriImageView);
		mUnReadAddMsgBv.setTextSize(15);
		mUnReadAddMsgBv.setBadgeMargin(0, 0);

		mLayoutAddMsg = (LinearLayout) findViewById(R.id.layout_add_fri);
		mLayoutAddMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long val = System.currentTimeMillis() - mLastClickTime;

				// The first click always passes because mClickCount starts at 0. Only accepted
				// clicks update mLastClickTime. Example: accepted at 5000 ms, a click at 5600
				// gives val 600 and shows the toast, and a click at 6100 gives 1100 and opens the
				// screen.
				if (mClickCount > 0 && val < 1000) {//不能频繁双击
					Toast.makeText(getBaseContext() ,"亲,您温柔点！", Toast.LENGTH_SHORT).show();
				} else {
					mLastClickTime = System.currentTimeMillis();
					mClickCount++;
					// Empties the cached requests and notifies the server before the request
					// screen opens.
					mListAddFriMSG.clear();
					clickFriend();
					Intent it = new Intent(MyFriendActivity.this,
							ApplyFriend_Activity.class);
					startActivityForResult(it, FRIEND_LIST_REQUEST);
				}
			}
		});

		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mListView = (ListView) findViewById(R.id.mListView);

		mAbPullToRefreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						// Resetting to page 1 makes getusercontent replace list rather than
						// append.
						page = 1;
						getFriendRequests();
						getusercontent(1);
					}
				});
		mAbPullToRefreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						// A header refresh or a reload on return starts the counter again at page 1.
						page++;
						getFriendRequests();
						getusercontent(page);
					}
				});

		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));

		adapter = new MyFriend_INFO_Adapter(this,list);
		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				itempos = position;

				Intent intent = new Intent(MyFriendActivity.this, UserDetialActivity.class);
				// The cast throws ClassCastException at run time unless UserBean implements
				// Serializable.
				intent.putExtra("msg", (Serializable) list.get(position));

				startActivityForResult(intent,FRIEND_LIST_REQUEST);
			}
		});


		mBackBtn = (ImageView) findViewById(R.id.back_btn);
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// The first load happens on create; onResume refreshes only the request summary.
		getusercontent(1);
	}

	// 获取好友列表
	public void getusercontent(final int mypage) {
		RequestParams params = new RequestParams();
		// Page number sent as the "p" query parameter.
		params.add("p", mypage + "");
		params.put("v_doctor_id", CacheUtil.userid + "");

		// Any Handler message dismisses this dialog, including messages from getFriendRequests.
		mPrDlg = ProgressDialog.show(this, "", "查询中...");

		YzyHttpClient.get(this.getBaseContext(),
				HttpUrlConfig.getMyFriend, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] header,
							byte[] bContent) {
						try {
							Gson gson = new Gson();
							String content = new String(bContent, "UTF-8");
							JSONObject object = new JSONObject(content);
							// On any other status, list is left as is but message 1 is still sent.
							if (object.getString("status").equals("1")) {
								JSONArray array = object.getJSONArray("data");
								for (int i = 0; i < array.length(); i++) {
									JSONObject userObj = array.getJSONObject(i);
									UserBean userbean = gson.fromJson(
											userObj.toString(), UserBean.class);
									tempList.add(userbean);
								}

								// Page 1 replaces list and other pages append. Example: page 1
								// with 10 users gives 10 rows, page 2 with 10 gives 20, and an
								// empty page 2 leaves 20.
								if (mypage == 1) {
									list.clear();
									if (tempList.size() > 0) {
										list.addAll(tempList);
									}
								} else {
									if (tempList.size() > 0) {
										list.addAll(tempList);
									}
								}
								tempList.clear();
							}
							// Message 1 stops both refresh animations and redraws the list.
							handler.sendEmptyMessage(1);
						} catch (JSONException e) {
							handler.sendEmptyMessage(2);
							e.printStackTrace();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] header,
							byte[] bContent, Throwable error) {
						// Message 3 only dismisses the dialog and stops the animations, so the old
						// rows stay.
						mInfo = "网络错误";
						handler.sendEmptyMessage(3);
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetching on each resume lets the request row reflect changes made on the request
		// screen.
		getFriendRequests();
		System.out.println(getClass().getName() + "onResume");
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println(getClass().getName() + " ActivityResult"
				+ resultCode);
		// Only an OK result reloads; a cancelled return leaves the list and page as they were.
		if ((requestCode == FRIEND_LIST_REQUEST) && (resultCode == RESULT_OK)) {
			page = 1;
			getusercontent(1);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Callbacks post here so that all view updates run on the thread that created the activity.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Dismissal errors are swallowed, for example when the dialog's window is already
			// gone.
			if (mPrDlg != null) {
				try {
					mPrDlg.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (msg.what == 1) {
				mAbPullToRefreshView.onHeaderRefreshFinish();
				mAbPullToRefreshView.onFooterLoadFinish();
				adapter.notifyDataSetChanged();

			} else if (msg.what == 2) {
				if (mListAddFriMSG != null) {
					// Counts is a string; the details show only when it parses to a positive
					// number. A non-numeric value makes parseInt throw NumberFormatException.
					if (mListAddFriMSG.size() > 0 && mListAddFriMSG.get(0).getCounts() != null
							&& Integer.parseInt(mListAddFriMSG.get(0)
									.getCounts()) > 0) {
						// With no name, the previous title and text stay, but the badge still
						// updates.
						if (mListAddFriMSG.get(0).getUserbean().getV_name() != null) {
							mAddFriTitleView.setText(mListAddFriMSG.get(0)
									.getUserbean().getV_name());
							mAddFriMsgView.setText("请求加您为好友！");
						}

						mUnReadAddMsgBv.setText(mListAddFriMSG.get(0)
								.getCounts());
						mUnReadAddMsgBv.show();
					} else {
						// No requests, or a zero count, hides the badge and restores the default
						// texts.
						mUnReadAddMsgBv.hide();
						mAddFriTitleView.setText("好友申请");
						mAddFriMsgView.setText("暂无新的患者好友请求!");
					}
					System.out.println("fri Msg");
				}
			} else if (msg.what == 3) {
				try {
					mAbPullToRefreshView.onHeaderRefreshFinish();
					mAbPullToRefreshView.onFooterLoadFinish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return true;
		}
	});

	/**
	 * 点击加好友
	 */
	public void clickFriend() {
		RequestParams params = new RequestParams();
		params.add("v_doctor_id", CacheUtil.userid + "");

		byte[] bytes = null;
		try {
			// The body is the params' string form encoded as UTF-8, sent as a raw entity.
			bytes = params.toString().getBytes("utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		ByteArrayEntity entity = new ByteArrayEntity(bytes);
		YzyHttpClient.post(this.getBaseContext(), HttpUrlConfig.clickFriend, entity,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] header,
							byte[] bContent) {
						// Responses other than 200, and failures, are ignored.
						if (statusCode == 200) {
							try {
								String content = new String(bContent, "UTF-8");
								JSONObject obj=new JSONObject(content);
								int status = obj.getInt("status");
								mInfo = obj.getString("info");

								// Status 1 posts message 3, which closes any open dialog and stops
								// the refresh animations.
								if (status == 1) {
									handler.sendEmptyMessage(3);
								}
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
	}

	/**
	 * 获取新的好友申请
	 */
	public void getFriendRequests() {
		RequestParams params = new RequestParams();
		params.add("v_doctor_id", CacheUtil.userid + "");

		YzyHttpClient.get(this.getBaseContext(),
				HttpUrlConfig.getApplyfriend, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] header,
							byte[] bContent) {
						if (statusCode == 200) {
							try {
								String content = new String(bContent, "UTF-8");
								Gson gson = new Gson();
								JSONObject object = new JSONObject(content);
								// The list is cleared only on status "1"; otherwise the old
								// entries are kept and redrawn by message 2.
								if (object.getString("status").equals("1")) {
									mListAddFriMSG.clear();
									JSONArray array = object
											.getJSONArray("data");
									for (int i = 0; i < array.length(); i++) {
										JSONObject msgObj = array
												.getJSONObject(i);

										// userinfo holds a JSON array as a string, so it is parsed
										// a second time, and only its first element is used.
										String user = msgObj
												.getString("userinfo");
										JSONArray arrayuser = new JSONArray(
												user);
										// an entry whose userinfo array is empty gets an empty user
										userbean = new UserBean();
										if (arrayuser.length() > 0) {
											JSONObject userObj = arrayuser
													.getJSONObject(0);
											userbean = gson.fromJson(userObj
													.toString(), UserBean.class);
										}
										// The MsgInfo is built from the whole entry and then given
										// the separately parsed user.
										MsgInfo bean = gson.fromJson(
												msgObj.toString(), MsgInfo.class);
										bean.setUserbean(userbean);

										mListAddFriMSG.add(bean);
									}
								}

								// Sent for every parsed 200 response, whatever the status.
								handler.sendEmptyMessage(2);
							} catch (JSONException e) {
								handler.sendEmptyMessage(3);
								e.printStackTrace();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] header,
							byte[] bContent, Throwable error) {
						handler.sendEmptyMessage(3);
					}
				});
	}

}
