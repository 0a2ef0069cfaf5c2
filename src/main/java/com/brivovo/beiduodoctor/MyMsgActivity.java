/*
 * Shows the signed-in doctor's message list and lets the user refresh it, page through it, open a
 * message or delete one. getMyMsgList fills the shared list, and the Handler built in onCreate
 * then notifies the adapter, shows a toast and closes the refresh header and footer. The fields
 * type and page carry state between a pull and its response. A long press deletes through
 * delinformation. A tap marks the row read locally, then syncs the read flag and opens a screen
 * chosen by the message's type fields.
 */
package com.brivovo.beiduodoctor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import com.brivovo.beiduodoctor.adapter.MyMsgAdapter;
import com.brivovo.beiduodoctor.bean.ConsultBean;
import com.brivovo.beiduodoctor.bean.MsgInfo;
import com.brivovo.beiduodoctor.friend.ApplyFriend_Activity;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.beiduodoctor.util.TimeUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMsgActivity extends BaseActivity {

	// 刷新、加载更多组件
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mListView = null;
	private ImageView backBtn;
	/**
	 * Shared backing list of the adapter. It is cleared on refresh, appended to by paging and
	 * shrunk by delete, all inside response callbacks.
	 */
	private ArrayList<MsgInfo> list = new ArrayList<MsgInfo>();
	private MyMsgAdapter adapter;
	private Handler handler;
	/**
	 * Reused for each row parsed in getMyMsgList, so after a load it holds the last parsed
	 * message.
	 */
	private MsgInfo msg;
	private ConsultBean consultBean;
	private Dialog progressDialog;
	private TextView demand;
	/**
	 * Server text kept between a response and the Handler message that shows it (case 6).
	 */
	private String info = "";
	// 1初始化或刷新 2 加载更多
	int type = 1;
	/**
	 * Next page to request on "load more". A refresh response sets it to 2, and each non-empty
	 * "load more" response adds one. Example: the first load asks for p=1 and sets page=2. The
	 * footer then asks for p=2 and moves page to 3. If p=2 comes back empty, page stays 2 and the
	 * next pull asks for it again.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_message);
		// Single place where request results reach the UI. Every message dismisses the current
		// dialog and ends both the header and footer animations. Unknown codes only do that.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (progressDialog != null)
					progressDialog.dismiss();
				if (msg.what == 1) {
					adapter.notifyDataSetChanged();
				} else if (msg.what == 5) {
					adapter.notifyDataSetChanged();
					Toast.makeText(MyMsgActivity.this, "无消息",
							Toast.LENGTH_SHORT).show();
				} else if (msg.what == 2) {
					Toast.makeText(getBaseContext(), "请检查网络连接...",
							Toast.LENGTH_SHORT).show();
				} else if (msg.what == 6) {
					adapter.notifyDataSetChanged();
					Toast.makeText(MyMsgActivity.this, info, Toast.LENGTH_SHORT)
							.show();
				}
				mAbPullToRefreshView.onHeaderRefreshFinish();
				mAbPullToRefreshView.onFooterLoadFinish();
				return false;
			}
		});
		// initData sends the first request before initUI assigns adapter and the refresh view. The
		// Handler uses both, so it depends on the response being delivered after onCreate returns.
		initData();
		initUI();
	}

	private void initData() {
		// Blocking "loading" dialog for the first load. It is stored in progressDialog so the
		// Handler can dismiss it.
		progressDialog = new Dialog(this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.loding_dialog);
		progressDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView tipsTextView = (TextView) progressDialog
				.findViewById(R.id.tv_loading);
		tipsTextView.setText("加载中");
		progressDialog.show();
		// page is still 1 and type is 1 here, so the first response clears the list and sets page
		// to 2.
		getMyMsgList(page);
	}

	private void initUI() {
		// 获取到ListView 并添加内容适配器
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.my_message_listview);
		mListView = (ListView) findViewById(R.id.mListView);
		adapter = new MyMsgAdapter(this, list);
		mListView.setAdapter(adapter);
		// 开启下拉刷新
		mAbPullToRefreshView.setPullRefreshEnable(true);
		// 设置下拉刷新样式
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(
						R.drawable.progress_circular));
		// 设置加载更多样式
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(
						R.drawable.progress_circular));
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				new AlertDialog.Builder(MyMsgActivity.this)
						.setTitle("提示")
						.setMessage("确定要删除该消息吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Replaces progressDialog, so the Handler and the delete
										// callbacks dismiss this dialog instead of the loading
										// one.
										progressDialog = ProgressDialog.show(
												MyMsgActivity.this, "",
												"处理中...");
										// The index passed is position - 1, and delinformation
										// removes index + 1. The row removed on success is
										// therefore the one at position.
										delinformation(list.get(position),
												position - 1);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).create().show();
				return true;
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position >= 0) {
					// The row's view holder may be missing, so the badge is hidden only when one
					// is attached.
					MyMsgAdapter.ViewHolder vHolder = (MyMsgAdapter.ViewHolder) view.getTag();
					if (vHolder != null)
						vHolder.hideReadMsgBadge();
					// Marks the row read locally right away, whether or not the server sync later
					// succeeds.
					list.get(position).setInformation_status("1");
					System.out.println("系统消息类型:"
							+ list.get(position).getInformation_type());
					// information_type：91（加好友请求消息）
					if ("91".equals(list.get(position).getInformation_type())) {
						syncMsgReadStatus(list.get(position)
								.getInformation_id());
						Intent it = new Intent(MyMsgActivity.this,
								ApplyFriend_Activity.class);
						it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(it);
					} else if ("2".equals(list.get(position)
							.getInformation_type_id())) {
						syncMsgReadStatus(list.get(position)
								.getInformation_id());
						Intent it = new Intent(MyMsgActivity.this,
								MyAppointmentActivity.class);
						it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(it);
					} else if ("1".equals(list.get(position)
							.getInformation_type_id())) {
						syncMsgReadStatus(list.get(position)
								.getInformation_id());
						Intent it = new Intent(MyMsgActivity.this,
								MyConsultActivity.class);
						it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(it);
					} else {
						// No read sync here; MyMsgActivity1 sends it itself for non-91 types.
						Intent it = new Intent(MyMsgActivity.this,
								MyMsgActivity1.class);
						it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						it.putExtra("msg", list.get(position));
						startActivity(it);
					}
				}
			}
		});
		// 设置下拉刷新监听器
		mAbPullToRefreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						// Refresh always asks for page 1, with type=1 so the response replaces the
						// list.
						type = 1;
						getMyMsgList(1);
					}
				});
		// 设置加载更多监听器
		mAbPullToRefreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						// type stays 2 until the next pull-down, and any later response is then
						// treated as an append.
						type = 2;
						getMyMsgList(page);
					}
				});
		backBtn = (ImageView) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Asks the server to delete one message, identified by information_id, sent as the
	 * form-encoded body. On status 1 it removes list[index + 1] and redraws. Any other status
	 * stores the server's info text and posts Handler case 2. A request failure also posts case 2.
	 */
	public void delinformation(final MsgInfo msg, final int index) {
		try {
			RequestParams params = new RequestParams();
			params.put("information_id", msg.getInformation_id() + "");
			HttpEntity entity = new ByteArrayEntity(params.toString().getBytes(
					"utf-8"));
			YzyHttpClient.post(this, HttpUrlConfig.delinformation, entity,
					new AsyncHttpResponseHandler() {

						@Override
						@Deprecated
						public void onSuccess(int statusCode, String content) {
							// The dialog is dismissed before the status code is checked, so it
							// also closes for non-200 replies and for JSON errors.
							progressDialog.dismiss();
							if (statusCode == 200) {
								try {
									JSONObject obj = new JSONObject(content);
									int status = obj.getInt("status");
									if (status == 1) {
										list.remove(index + 1);
										adapter.notifyDataSetChanged();
									} else {
										info = obj.getString("info");
										handler.sendEmptyMessage(2);
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							super.onSuccess(statusCode, content);
						}

						@Override
						@Deprecated
						public void onFailure(Throwable error) {
							super.onFailure(error);
							progressDialog.dismiss();
							info = "删除失败";
							handler.sendEmptyMessage(2);
						}

					});
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 
	 * 获取我的消息列表
	 * 
	 * @param mypage
	 */
	@SuppressLint("ShowToast")
	public void getMyMsgList(int mypage) {
		// Query is the doctor id from CacheUtil plus page number p.
		RequestParams params = new RequestParams();
		params.put("v_doctor_id", CacheUtil.userid + "");
		params.put("p", mypage + "");
		YzyHttpClient.get(this, HttpUrlConfig.MyMsgList, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] header,
							byte[] bContent) {
						if (statusCode == 200) {
							try {
								String content = new String(bContent, "UTF-8");
								JSONObject Obj = new JSONObject(content);
								int status = Obj.getInt("status");
								if (status == 1) {
									JSONArray mlist = Obj.getJSONArray("data");

									// type, not mypage, decides whether the list is replaced; a
									// refresh resets page to 2 whatever was requested.
									if (type == 1) {
										list.clear();
										page = 2;
									}
									// An empty data array leaves page unchanged and posts case 5,
									// which redraws and shows the "no messages" toast.
									if (mlist.length() != 0) {
										if (type == 2) {
											page++;
										}
										for (int i = 0; i < mlist.length(); i++) {
											JSONObject userObj = mlist
													.getJSONObject(i);
											msg = new MsgInfo();
											msg.setInformation_id(userObj
													.getString("information_id"));
											msg.setInformation_title(userObj
													.getString("information_title"));
											msg.setInformation_content(userObj
													.getString("information_content"));
											msg.setInformation_type(userObj
													.getString("information_type"));
											msg.setV_login_id(userObj
													.getString("v_login_id"));
											msg.setV_name(userObj
													.getString("v_name"));
											msg.setInformation_type_id(userObj
													.getString("information_type_id"));
											msg.setInformation_status(userObj
													.getString("information_status"));
											System.out.println(msg
													.getInformation_status());
											msg.setInformation_roof(userObj
													.getString("information_roof"));
											// The raw date string is converted by
											// TimeUtil.getStrTime before it is stored.
											msg.setInformation_date(TimeUtil
													.getStrTime(userObj
															.getString("information_date")));
											list.add(msg);
										}
										// One redraw after the whole batch is added, not one per
										// row.
										handler.sendEmptyMessage(1);
									} else {
										handler.sendEmptyMessage(5);
									}
								} else if (status == 0) {
									info = Obj.getString("info");
									handler.sendEmptyMessage(6);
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
						// Any transport failure shows the network toast through case 2.
						handler.sendEmptyMessage(2);
					}

				});

	}

	/**
	 * 同步信息已读状态
	 */
	private void syncMsgReadStatus(String msgId) {
		try {
			RequestParams params = new RequestParams();
			params.put("v_doctor_id", CacheUtil.userid + "");
			params.put("information_id", msgId + "");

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
