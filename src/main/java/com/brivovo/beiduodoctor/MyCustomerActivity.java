/*
 * Shows the doctor's customers in a pull-to-refresh list that is fetched from the server one page
 * at a time, with a name search and a jump to each customer's detail screen. getCustomerList sends
 * the request. On success it parses each returned customer into the shared list field, then posts
 * a code to the handler. The handler redraws the adapter, shows any toast and closes the loading
 * dialog and the pull indicators. The type, page and searchName fields carry the current mode from
 * the refresh, load-more and search entry points to the response callback. onCreate must build the
 * handler before the first request is sent.
 */
package com.brivovo.beiduodoctor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbPullListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.adapter.MyCustomerListAdapter;
import com.brivovo.beiduodoctor.bean.CustomerInfo;
import com.brivovo.beiduodoctor.bean.NoteInfo;
import com.brivovo.beiduodoctor.bean.ProviderInfo;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.beiduodoctor.util.EmptyUtil;
import com.brivovo.beiduodoctor.util.TimeUtil;
import com.brivovo.beiduodoctor.view.MyCustomerSSDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCustomerActivity extends BaseActivity {
	/** 客户列表 adapter */
	private MyCustomerListAdapter adapter;
	/** 返回按钮*/
	private ImageView backBtn;
	/** 列表 */
	private AbPullListView listView;
	/** 数据集合 */
	private ArrayList<CustomerInfo> list = new ArrayList<CustomerInfo>();
	/*加载提示框*/
	private Dialog progressDialog;
	/** 搜索按钮*/
	private ImageView iv_ss;
	/** 当前页*/
	private int page = 1;
	/** 每页数量*/
	private int pageSize = 10;
	
	/**
	 * A new instance is created on each tap of the search icon by showMyCustomerSSDialog, and
	 * et_inputName and bt_query are read from that instance.
	 */
	private MyCustomerSSDialog customerSSDialog;
	private EditText et_inputName;
	private Button bt_query;
	/**
	 * 处理请求结果的 Handler: 1 刷新列表, 5 无新数据, 0 网络错误
	 */
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_customer);
		/** 初始化Handler */
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Every result code ends the loading state the same way, so the dialog, the pull
				// header and the footer are cleared even when the request failed.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (msg.what == 1) {
					adapter.notifyDataSetChanged();
				} else if (msg.what == 5) {
					adapter.notifyDataSetChanged();
					Toast.makeText(MyCustomerActivity.this, "已是最新数据", Toast.LENGTH_SHORT).show();
				} else if (msg.what == 0) {
					Toast.makeText(getBaseContext(), "请检查网络连接...", Toast.LENGTH_SHORT).show();
				}
				listView.stopRefresh();
				listView.stopLoadMore();
				return false;
			}
		});
		// initData sends the first request before initUI assigns listView and adapter. The handler
		// only touches them when a message is processed, and that happens on this thread after
		// onCreate returns.
		initData();
		initUI();
	}
	
	private void initData() {
		
		progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.loding_dialog);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.tv_loading);
        msg.setText("加载中");
        progressDialog.show();
	
        // Asks for page 1 with no name while type still holds its initial 1, so the response
        // clears the list and sets page to 2.
        getCustomerList(1,"");
	}
	
	private void initUI(){
		
		listView = (AbPullListView) this.findViewById(R.id.my_customer_listview);
		adapter = new MyCustomerListAdapter(this,list);
		listView.setAdapter(adapter);
		/**
		 * 搜索点击按钮
		 */
		iv_ss = (ImageView) findViewById(R.id.iv_ss);
		iv_ss.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				 // A new dialog is shown on every tap, so the query listener below is attached to
				 // that dialog's own button.
				 showMyCustomerSSDialog();
				 /** 搜索输入 */
				 et_inputName = customerSSDialog.getEt_inputName();
				 /** 查询按钮 */
				 bt_query = customerSSDialog.getBt_query();
				 bt_query.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						String username = et_inputName.getText().toString();
						// A search replaces the list with page 1 of the hits, and load-more then
						// pages through the hits. Blank input only shows a toast and keeps the
						// dialog open.
						if (EmptyUtil.IsNotEmpty(username)) {
							type = 1;
							searchName = username;
							getCustomerList(1,username);
							
							customerSSDialog.dismiss();
							progressDialog.dismiss();
						} else {
							Toast.makeText(MyCustomerActivity.this, "请输入要搜索客户的名称", Toast.LENGTH_SHORT).show();
						}
						
					}
				});
			}
		});
		/** 返回点击按钮 */
		backBtn = (ImageView) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyCustomerActivity.this.onBackPressed();
			}
		});
		
		
		listView = (AbPullListView) MyCustomerActivity.this.findViewById(R.id.my_customer_listview);
		adapter = new MyCustomerListAdapter(this,list);
		listView.setAdapter(adapter);
		// Both pull directions are enabled; the listener below maps the header pull to onRefresh
		// and the footer pull to onLoadMore.
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		listView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//跳转到客户详情界面，第 0 项为下拉头
				if(position==0){return;}
				Intent it = new Intent(MyCustomerActivity.this,CustomerInformationActivity.class);
				// Position 0 is the header, so list item n sits at position n+1. The customer id
				// is stored in CacheUtil before the detail screen starts, and the whole
				// CustomerInfo travels as the "customer" extra.
				CacheUtil.healthUserid = list.get(position-1).getCustomerid(); 
				it.putExtra("customer", list.get(position-1));
				startActivity(it);
				
			}
		});

		listView.setAbOnListViewListener(new AbOnListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh drops any active search: searchName is reset, so later load-more calls
				// page through all customers again.
				type = 1;
				searchName = "";
				getCustomerList(1,"");
			}

			@Override
			public void onLoadMore() {
				// page holds the next page to fetch. For example, the first load sets page to 2,
				// so the first load-more asks for p=2 and, if rows come back, page becomes 3.
				type = 2;
				getCustomerList(page,searchName);
			}
		});
	}
	/*自定义搜索 Dialog*/
	public void showMyCustomerSSDialog() {
		// getMmview is called on the new dialog before it is shown; the window attributes are read
		// and written back unchanged.
		customerSSDialog = new MyCustomerSSDialog(MyCustomerActivity.this);
		customerSSDialog.getMmview();
			
		customerSSDialog.setCanceledOnTouchOutside(true);
		Window dialogWindow = customerSSDialog.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		dialogWindow.setAttributes(p);
        customerSSDialog.show();
	}
	
	/** 1 刷新, 2 加载更多 */
	int type = 1;
	/** 当前搜索的客户名称, 未搜索时为空 */
	private String searchName = "";

	/**
	 * mypage becomes the p parameter and name becomes v_name, while pageSize fixes page_size at
	 * 10. The response is handled asynchronously, so this method returns before list changes.
	 */
	private void getCustomerList(int mypage,String name) {
		RequestParams params = new RequestParams();

		params.add("v_doctor_id", String.valueOf(CacheUtil.userid));
		params.add("p", String.valueOf(mypage));
		params.add("page_size", String.valueOf(pageSize));
		// An empty name omits v_name, which is how refresh and the first load ask for all
		// customers.
		if(EmptyUtil.IsNotEmpty(name)){
			params.put("v_name", name);
		}
		YzyHttpClient.get(MyCustomerActivity.this, HttpUrlConfig.myCustomerList,
				params, new AsyncHttpResponseHandler() {
					@Override
					@SuppressLint("NewApi")
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						System.out.println("成功返回状态" + content);
						// Any HTTP status other than 200, a body whose status field is not 1, or a
						// JSONException all end in message 0, the network-error toast.
						if (statusCode == 200) {
							try {
								JSONObject obj = new JSONObject(content);
								int status = obj.getInt("status");
								if (status == 1) {
									
									JSONArray dList = obj.getJSONArray("data");
									// The type is read when the response arrives, not when the
									// request was sent. It is the value last set by onRefresh,
									// onLoadMore or a search, and it starts at 1 for the first load.
									if (type == 1) {// 清空原list
										list.clear();
										// After a refresh or a search the next page to load is 2,
										// whether or not this response has rows.
										page = 2;
									}
									if (dList.length() != 0) {// 加载成功
										// page only advances for a load-more that got rows, so an
										// empty footer pull asks for the same page again next
										// time.
										if (type == 2) {
											page += 1;
										}
									}
									else{
										// An empty result returns before the parsing loop. Message
										// 5 redraws the list, shows the "已是最新数据" toast and
										// stops the pull indicators.
										handler.sendEmptyMessage(5);
										return;
									}
									
									for (int i = 0; i < dList.length(); i++) {
										JSONObject userObj = dList.getJSONObject(i);
										CustomerInfo customer = new CustomerInfo();
										customer.setCustomerid(userObj.getInt("v_user_id"));
										customer.setCustomername(userObj.getString("v_name"));
										customer.setCustomersex(userObj.getInt("i_sex"));
										customer.setConsult_count(userObj.getString("consult_count"));
										customer.setDating_count(userObj.getString("dating_count"));
										
										// d_birthday is converted with TimeUtil.getStrTime before
										// the age is computed, and a negative age from
										// getAgeByBirthday is stored as 0.
										String birthday = TimeUtil.getStrTime(userObj.getString("d_birthday"));//也要转换时间
										//将时间转换为年龄
										if (TimeUtil.getAgeByBirthday(birthday)<0) {
											customer.setCustomerold(0);
										} else {
											customer.setCustomerold(TimeUtil.getAgeByBirthday(birthday));
										}
										
										JSONArray proList = userObj.getJSONArray("product");
										// Only the first entry of product is used; an empty
										// product array or a missing key throws JSONException,
										// which falls to the catch below.
										JSONObject productObj = proList.getJSONObject(0);
										customer.setProductid(productObj.getInt("v_product_id"));
										customer.setProductname(productObj.getString("v_product_name"));
										customer.setProductstartdate(TimeUtil.getStrTime(productObj.getString("d_beg_date")));
										customer.setProductenddate(TimeUtil.getStrTime(productObj.getString("d_end_date")));
										customer.setConsultcontent(productObj.getString("v_content"));
										
										JSONArray providerList = userObj.getJSONArray("provider_list");
										ArrayList<ProviderInfo> providerlist = new ArrayList<ProviderInfo>();
										for(int j = 0;j<providerList.length();j++){
											JSONObject providerObj = providerList.getJSONObject(j);
											ProviderInfo provider = new ProviderInfo();
											provider.setName(providerObj.getString("v_real_name"));
											provider.setOrdname(providerObj.getString("v_org_name"));
											provider.setPosition(providerObj.getString("v_dic_desc"));
											providerlist.add(provider);
										}
										customer.setProviderlist(providerlist);
										
										//标签为空时设置空列表
										if(userObj.getString("tags").isEmpty() || userObj.getString("tags").equals("null"))
										{
											ArrayList<NoteInfo> notelist = new ArrayList<NoteInfo>();
											customer.setNotelist(notelist);
										}
										else{
											// tags is parsed as an array only when its text is
											// neither empty nor "null".
											JSONArray noteList = userObj.getJSONArray("tags");
										
										
											ArrayList<NoteInfo> notelist = new ArrayList<NoteInfo>();
											for(int k = 0;k<noteList.length();k++){
												JSONObject noteobj = noteList.getJSONObject(k);
												NoteInfo note = new NoteInfo();
												note.setDoctorname(noteobj.getString("v_real_name"));
												
												if(noteobj.getString("d_create_date").equals("null") || noteobj.getString("d_create_date").isEmpty())
												{
													// A creation date given as "null" or empty is stored
													// as an empty string instead of being passed to
													// TimeUtil.
													note.setDate("");
												}
												else{
													note.setDate(TimeUtil.getStrTime(noteobj.getString("d_create_date")));
												}
												
												note.setNotecontent(noteobj.getString("v_detail"));
												notelist.add(note);
											}
											customer.setNotelist(notelist);
										}
										
										
										list.add(customer);
									}
									// Message 1 is sent only after every customer in dList has
									// been appended.
									handler.sendEmptyMessage(1);
								} else {
									handler.sendEmptyMessage(0);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								handler.sendEmptyMessage(0);
							}
						} else
							handler.sendEmptyMessage(0);
					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						super.onFailure(statusCode, error, content);
						// A failed request reports through the same message 0 path as a bad
						// response.
						handler.sendEmptyMessage(0);
					}
					
					@Override
					public void onFinish(){
						super.onFinish();
					}
				});
	}
}
