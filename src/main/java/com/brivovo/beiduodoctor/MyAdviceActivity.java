/*
 * Shows the signed-in doctor's list of advice records, fetched from the server one page at a time,
 * with pull-to-refresh, load-more, tap to open details, long-press to delete after a confirmation
 * dialog, and a button that opens the add screen. Network callbacks change the shared list and the
 * fields info, type and page, then post a message code to the Handler, which refreshes the adapter
 * or shows a toast. Each request must be preceded by setting type, because the success handler
 * reads it to decide between replacing the list and appending to it.
 */
package com.brivovo.beiduodoctor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.renlevel.view.AbPullToRefreshView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.adapter.MyAdviceAdapter;
import com.brivovo.beiduodoctor.bean.AdviceInfo;
import com.brivovo.beiduodoctor.bean.HealthTipInfo;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAdviceActivity extends BaseActivity{
	private AbPullToRefreshView mAbPullToRefreshView = null;// 下拉刷新控件
	private ListView mListView = null;// 建议列表
	private ImageView addAdvice;
	private ImageView backBtn;
	/**
	 * This list is shared with the adapter and is changed in place by clear, add and remove, so
	 * the screen updates only after notifyDataSetChanged runs through the Handler.
	 */
	private ArrayList<AdviceInfo> list = new ArrayList<AdviceInfo>();// 存放建议的容器
	private MyAdviceAdapter adapter;
	private Handler handler;
	/**
	 * Holds the last server "info" text, or a fixed empty-result text, for the toast shown on
	 * message 5.
	 */
	private String info = "";
	/**
	 * 1 means refresh (replace the list and reset page to 2) and 2 means load more (append and
	 * advance page).
	 */
	int type = 1;
	/**
	 * The next page to ask for on load more: a refresh sets it to 2, and each non-empty load-more
	 * adds 1, so the page numbers go 2, then 3, and so on.
	 */
	int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_advice);
		
		// Code 1 redraws the list, 0 shows a network toast, and 5 redraws and shows info. Every
		// code then ends both the header and footer indicators, so the spinner stops after a
		// failure as well as after a success.
		handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				if(msg.what==1){
					adapter.notifyDataSetChanged();
				}
				else if(msg.what==0){
					Toast.makeText(getBaseContext(), "\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5...",Toast.LENGTH_SHORT).show();
				}
				else if(msg.what==5){
					adapter.notifyDataSetChanged();
					Toast.makeText(MyAdviceActivity.this, info,Toast.LENGTH_SHORT).show();
				}
				
				mAbPullToRefreshView.onHeaderRefreshFinish();
				mAbPullToRefreshView.onFooterLoadFinish();
				
				return false;
			}
		});
		
		// The Handler uses adapter and mAbPullToRefreshView, which initUI assigns, so both must be
		// set before any response message is handled.
		initData();
		initUI();
	}

	/*
	 * 初始化数据
	 */
	private void initData(){
		getMyAdviceList(1);//获取我的建议
		
	}
	
	/*
	 * 初始化控件
	 */
	private void initUI(){
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.my_advice_listview);
		addAdvice = (ImageView) findViewById(R.id.add_advice);
		backBtn = (ImageView) findViewById(R.id.back_btn);

		adapter = new MyAdviceAdapter(MyAdviceActivity.this, list);
		mListView = (ListView) findViewById(R.id.mListView);
		mListView.setAdapter(adapter);

		// 设置进度条的样式
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));

		// 设置下拉刷新监听器
		mAbPullToRefreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						type=1;
						getMyAdviceList(1);// 获取我的建议
					}
				});

		// 设置加载更多监听器
		mAbPullToRefreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						type=2;
						// Uses the stored next-page number rather than 1; type 2 tells the
						// response to append rather than replace.
						getMyAdviceList(page);
					}
				});

		addAdvice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(MyAdviceActivity.this, AddadviceActivity.class);
				// Request code 100 is matched in onActivityResult, where result code 101 reloads
				// the list.
				startActivityForResult(it, 100);
			}
		});
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// 点击列表项查看建议详情
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (position >= 0) {
					Intent it = new Intent(MyAdviceActivity.this,
							MyAdviceDetailActivity.class);
					// The whole record is passed as an extra; the detail screen reads it back with
					// getSerializableExtra.
					it.putExtra("adviceinfo", list.get(position));
					startActivity(it);
				}
			}
		});
		
		
		// 长按列表项删除建议
			mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, final int position, long id) {
							new AlertDialog.Builder(MyAdviceActivity.this)
									.setTitle("\u63d0\u793a")
									.setMessage("\u786e\u5b9a\u8981\u5220\u9664\u8be5\u5efa\u8bae\u4e48\uff1f")
									.setPositiveButton("\u786e\u5b9a",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// The position is captured at the long press, and
													// the delete callback removes that index from the
													// list on success.
													delAdviceById(list.get(position).getAdviceid(), position);
												}
											})
									.setNegativeButton("\u53d6\u6d88",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											}).create().show();
							// Returning true consumes the long press, so the item-click listener
							// does not also open the details.
							return true;
						}
					});
	}
	
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==100){
			if(resultCode==101){
				// Clearing first and then loading page 1 in refresh mode replaces the list and
				// resets page, as a pull-to-refresh does.
				list.clear();
				type=1;
				initData();
			}
		}
	}
	
	
	
	/*
	 * 获取我的建议
	 */
	private void getMyAdviceList(int mypage){
		RequestParams params = new RequestParams();
		// The doctor id comes from CacheUtil, and the page number is sent as a string.
		params.put("v_doctor_id", CacheUtil.userid + "");
		params.put("p", mypage + "");
		YzyHttpClient.get(MyAdviceActivity.this, HttpUrlConfig.myAdviceList,
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						super.onFailure(statusCode, error, content);
						// A failure only posts code 0; the Handler then shows the toast and stops
						// both indicators.
						handler.sendEmptyMessage(0);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						System.out.println("onFinish");
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							if (statusCode == 200) {
								JSONObject obj = new JSONObject(content);
								info = obj.getString("info");
								JSONArray mList = obj.getJSONArray("data");

								// The list is cleared before the emptiness check, so an empty
								// first page leaves the list empty rather than stale.
								if (type == 1) {
									list.clear();
									page = 2;
								}
								// For an empty page, info is replaced with fixed text and message
								// 5 is posted. page is not advanced, so the next load-more asks
								// for the same page again.
								if (mList.length() == 0) {
									info = "\u65e0\u5065\u5eb7\u5efa\u8bae";
									handler.sendEmptyMessage(5);
								} else {
									// Example: a refresh sets page to 2, and a load-more that
									// returns rows for page 2 moves it to 3.
									if (type == 2) {
										page = page + 1;
									}
									// Each row is mapped into an AdviceInfo. A missing or mistyped
									// key throws a JSONException, which jumps to the catch and
									// skips the remaining rows and the message-1 post.
									for (int i = 0; i < mList.length(); i++) {
										JSONObject aObj = mList
												.getJSONObject(i);
										AdviceInfo adviceInfo = new AdviceInfo();
										adviceInfo.setAdviceid(aObj
												.getString("v_suggest_id"));
										adviceInfo.setAdvicetitle(aObj
												.getString("v_title"));
										adviceInfo.setUserid(aObj
												.getInt("v_userid"));
										adviceInfo
												.setStartdate(aObj
														.getString("d_date"));
										adviceInfo.setEnddate(aObj
												.getString("d_end_date"));
										adviceInfo.setContinuedays(aObj
												.getInt("d_continue"));
										adviceInfo
												.setProductid(aObj
														.getString("v_product_id"));
										// The user's name comes from the nested userinfo object,
										// not from the row itself.
										adviceInfo.setUsername(aObj
												.getJSONObject("userinfo")
												.getString("v_name"));
										JSONArray tlist = aObj
												.getJSONArray("suggest_tips");
										ArrayList<HealthTipInfo> tipList = new ArrayList<HealthTipInfo>();
										if (tlist.length() > 0) {
											for (int j = 0; j < tlist.length(); j++) {

												JSONObject tipjb = tlist
														.getJSONObject(j);

												HealthTipInfo tip = new HealthTipInfo();
												tip.setTipid(tipjb
														.getInt("v_tips_id"));
												tip.setSuggestid(tipjb
														.getString("v_suggest_id"));
												tip.setTipcontent(tipjb
														.getString("v_tips_content"));
												tip.setNotifyday(tipjb
														.getString("i_notify_day"));
												// Completion starts at 0 here; the detail screen
												// sets it from the reply data.
												tip.setIsok(0);
												tip.setNotifycycle(tipjb
														.getString("i_notify_cycle"));

												tipList.add(tip);
											}

										}

										adviceInfo.setAdvicelist(tipList);

										list.add(adviceInfo);
										
									}

									// The adapter is notified once, after the whole page has been
									// added.
									handler.sendEmptyMessage(1);
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});

	}
	
	/*
	 * 删除建议
	 */
	private void delAdviceById(String suggestid, final int position){
		// Deletion is requested by id alone; the list row is removed only after the server
		// confirms.
		RequestParams requestParams = new RequestParams();
		requestParams.put("v_suggest_id", suggestid);
		YzyHttpClient.get(this, HttpUrlConfig.delAdvice, requestParams, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, String content) {
				if (statusCode == 200) {
					try {
						JSONObject obj = new JSONObject(content);
						info = obj.getString("info");
						int status = obj.getInt("status");
						
						// Only status 1 removes the row; any other status leaves the list
						// unchanged with no message posted.
						if(status==1){
							list.remove(position);
							
							Toast.makeText(getBaseContext(), "\u5efa\u8bae\u5220\u9664\u6210\u529f\uff01",Toast.LENGTH_LONG).show();
							handler.sendEmptyMessage(1);
						} 
						
					} catch (JSONException e) {
						e.printStackTrace();
						// A body that cannot be parsed shows the same network toast as a failed
						// request.
						handler.sendEmptyMessage(0);
					}catch(Exception e){
						e.printStackTrace();
					}

				} else {
					handler.sendEmptyMessage(0);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Throwable error,
					String content) {
				handler.sendEmptyMessage(0);
			}
			
			@Override
			public void onFinish() {
			}
		});
	}
}
