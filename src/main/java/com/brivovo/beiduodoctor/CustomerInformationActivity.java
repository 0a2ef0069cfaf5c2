/*
 * Shows one customer's details, received in the launching Intent as a Serializable under
 * "customer", together with two lists of notes and provider entries. onCreate builds the handler
 * and reads the customer; then initData takes both lists from it before initUI binds them to
 * adapters, so each adapter holds the same list object the customer carries. Adding a note posts
 * it to the server. When the reply accepts it, the note is appended to the shared list and message
 * 1 tells the handler to refresh the note adapter; any failure sends message 0, which shows a
 * network toast. The record button opens the health check report for the customer id.
 */
package com.brivovo.beiduodoctor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.adapter.NoteListAdapter;
import com.brivovo.beiduodoctor.adapter.ProviderListAdapter;
import com.brivovo.beiduodoctor.bean.CustomerInfo;
import com.brivovo.beiduodoctor.bean.NoteInfo;
import com.brivovo.beiduodoctor.bean.ProviderInfo;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.beiduodoctor.util.TimeUtil;
import com.brivovo.beiduodoctor.view.MyListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *	顾客详细信息界面
 */
public class CustomerInformationActivity extends BaseActivity {
	private ImageView backBtn;
	private TextView customerName,customerOld,customerSex,customerProduct,consultcontent;
	private CustomerInfo customer;
	private TextView addNoteBtn,checkRecordBtn;
	private EditText noteTxt;
	private MyListView noteListView,providerListView;
	private NoteListAdapter adapter;
	private ProviderListAdapter proadapter;
	/**
	 * These starting lists are replaced in initData by the customer's own lists.
	 */
	private ArrayList<NoteInfo> list = new ArrayList<NoteInfo>();
	private ArrayList<ProviderInfo> prolist = new ArrayList<ProviderInfo>();
	private Handler handler;
	private String info  = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_customer_information);

		// Code 1 refreshes the note list after a note is appended, and code 0 shows the network
		// toast; other codes are ignored.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				 if (msg.what == 1) {//添加备注成功
					adapter.notifyDataSetChanged();
				}else if (msg.what == 0) {// 网络连接不正常
					Toast.makeText(getBaseContext(), "请检查网络连接...",
							Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		});
		// The launching Intent must carry extras containing "customer", or this line throws.
		customer = (CustomerInfo)getIntent().getExtras().getSerializable("customer");
		// initData must run before initUI, because the adapters are built from the lists it
		// assigns.
		initData();
		initUI();
	}
	
	private void initData(){
		prolist = customer.getProviderlist();
		list = customer.getNotelist();
	}

	private void initUI() {
		noteTxt = (EditText)findViewById(R.id.note_info);
		addNoteBtn = (TextView)findViewById(R.id.add_note_btn);
		checkRecordBtn = (TextView)findViewById(R.id.check_record_btn);
		backBtn = (ImageView)findViewById(R.id.back_btn);
		noteListView = (MyListView)findViewById(R.id.note_list);
		providerListView = (MyListView)findViewById(R.id.provider_list);
		customerName = (TextView)findViewById(R.id.customer_information_name);
		customerOld = (TextView)findViewById(R.id.customer_information_old);
		customerProduct = (TextView)findViewById(R.id.customer_information_product);
		customerSex = (TextView)findViewById(R.id.customer_information_sex);
		consultcontent = (TextView)findViewById(R.id.consult_content);
		//订单信息
		customerName.setText("姓名："+customer.getCustomername());
		customerOld.setText("年龄："+customer.getCustomerold());
		customerProduct.setText("订购服务："+customer.getProductname());
		// A sex value of 1 shows male, and any other value, 0 included, shows female.
		if (customer.getCustomersex() == 1) {
			customerSex.setText("性别：男");
		}else {
			customerSex.setText("性别：女");
		}
		consultcontent.setText(customer.getConsultcontent());
		//备注
		adapter = new NoteListAdapter(this,list);
		noteListView.setAdapter(adapter);
		//代办
		proadapter = new ProviderListAdapter(this,prolist);
		providerListView.setAdapter(proadapter);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		addNoteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only an exactly empty field is refused; a note made only of spaces is still
				// sent.
				if (noteTxt.getText().toString().equals("")) {
					Toast.makeText(getBaseContext(), "备注信息不能为空!",
							Toast.LENGTH_SHORT).show();
				}else {
					// The note is added to the list, and success shown, only once the server has
					// saved it (see addNote).
					addNote();
				}
			}
		});
		checkRecordBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(CustomerInformationActivity.this, HealthCheckReportActivity.class);
				// The report screen reads the customer id from the "customerid" extra.
				it.putExtra("customerid", customer.getCustomerid());
				startActivity(it);
			}
		});
	}
	
	/**
	 *	添加备注
	 */
	private void addNote(){
		RequestParams requestParams = new RequestParams();
		requestParams.put("v_doctor_id", String.valueOf(CacheUtil.userid));
		requestParams.put("v_userid", String.valueOf(customer.getCustomerid()));
		requestParams.put("v_detail", noteTxt.getText().toString());
		byte[] bytes = null;
		try {
			// The body is the form-encoded text of the three parameters, encoded as UTF-8.
			bytes = requestParams.toString().getBytes("utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		ByteArrayEntity entity = new ByteArrayEntity(bytes);
		YzyHttpClient.post(this, HttpUrlConfig.addCustomerNote, entity, new AsyncHttpResponseHandler() {
			// Only status 200 with status 1 counts as saved; anything else reports a failure.
			public void onSuccess(int statusCode, String content) {
				if (statusCode == 200) {
					try {
						JSONObject json = new JSONObject(content);
						if (json.getInt("status") == 1) {
							//刷新备注
							list.add(new NoteInfo(CacheUtil.userName, TimeUtil.getDayTime("yyyy-MM-dd"), noteTxt.getText().toString()));
							// The field is cleared only after the note has been saved, so a failed
							// request keeps the typed text.
							noteTxt.setText("");
							Toast.makeText(getBaseContext(), "备注添加成功!",
									Toast.LENGTH_SHORT).show();
							handler.sendEmptyMessage(1);
						} else {
							// A refusal from the server is reported with the same network toast as
							// a transport error.
							handler.sendEmptyMessage(0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
					}
				}else {
					handler.sendEmptyMessage(0);
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable error,
					String content) {
				// Failed requests of any kind go to the same code 0 toast.
				handler.sendEmptyMessage(0);				
			}
			@Override
			public void onFinish() {
				
			}
		});
	}

}
