/*
 * Second step of writing a health advice: the screen edits a list of tips shown through
 * HealthAdviceAdapter, then posts them with the title, duration, customer id and optional file
 * path read from the starting Intent. The list is shared by the adapter, onActivityResult and the
 * upload, and each change is redrawn by sending message 1 to the handler. The server's answer
 * comes back through the same handler, which either closes the screen with result 1025 or shows
 * the returned text and allows another try.
 */
package com.brivovo.beiduodoctor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.adapter.HealthAdviceAdapter;
import com.brivovo.beiduodoctor.bean.HealthProductInfo;
import com.brivovo.beiduodoctor.bean.HealthTipInfo;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.beiduodoctor.view.MyListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAdviceActivity2 extends BaseActivity{
	private ArrayList<HealthTipInfo> list = new ArrayList<HealthTipInfo>();
	private MyListView listview;
	private HealthAdviceAdapter adapter;
	private TextView addHealthAdviceBtn;
	private Handler handler;
	private TextView addAdviceBtn;
	private ImageView backBtn;
	private int customerId;
	private String adviceDays;
	private String adviceTitle;
	private String filepath;
	private Context context;
	/**
	 * Set from the server's "info" text just before message 5 or 0 is sent, and read by the
	 * handler when it shows the toast for those messages.
	 */
	private String info = "";
	/**
	 * Together with mClickCount this refuses a second submit within one second of the last
	 * accepted one; mClickCount is 0 until the first accepted submit, so the first press is never
	 * blocked.
	 */
	private long mLastSubmitTime;   
	private int mClickCount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_add_advice2);
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Message 1 redraws the list after a tip is added or changed; 5 means the server
				// saved the advice, 0 means it refused it with a reason in info.
				if(msg.what == 1){
					adapter.notifyDataSetChanged();
				}else if(msg.what == 5){
					Toast.makeText(getBaseContext(), info, Toast.LENGTH_SHORT).show();
					Intent it = new Intent(AddAdviceActivity2.this,AddadviceActivity.class);
					// The calling screen checks for 1025 on its request 1024 and then closes too.
					AddAdviceActivity2.this.setResult(1025, it);
					AddAdviceActivity2.this.finish();
				}else if(msg.what == 0){
					Toast.makeText(getBaseContext(), info, Toast.LENGTH_SHORT).show();
					addAdviceBtn.setEnabled(true);
				}
				return false;
			}
		});
		// Falls back to -1 when the extra is absent; the first screen starts this one only after a
		// customer was chosen.
		customerId = getIntent().getIntExtra("customerid", -1);
		adviceDays = getIntent().getStringExtra("advicedays");
		adviceTitle = getIntent().getStringExtra("advicetitle");
		filepath = getIntent().getStringExtra("uploadfile");
		initData();
		initUI();
	}
	private void initData(){
		// Starts with one placeholder tip, so the first row exists when submit reads list.get(0).
		list.add(new HealthTipInfo("1", "1",1));
	}
	private void initUI(){
		listview = (MyListView) findViewById(R.id.health_advice_list);
		addHealthAdviceBtn = (TextView) findViewById(R.id.add_health_advice_btn);	
		addAdviceBtn = (TextView) findViewById(R.id.add_advice_btn);
		backBtn = (ImageView) findViewById(R.id.back_btn);
		adapter = new HealthAdviceAdapter(this, list,this);
		listview.setAdapter(adapter);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		addHealthAdviceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Adds another placeholder tip like the one from initData; the handler then
				// redraws the list.
				list.add(new HealthTipInfo("1","1",1));
				handler.sendEmptyMessage(1);
			}
		});
		addAdviceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the first tip must have text; later tips with empty text are still sent.
				if(list.get(0).getTipcontent() == null || list.get(0).getTipcontent().equals("")){
					Toast.makeText(getBaseContext(), "请输入内容", Toast.LENGTH_SHORT).show();
				}else{
					try {
						long mCurrentTime = System.currentTimeMillis(); 
						long timeDrValue = mCurrentTime - mLastSubmitTime; 
						// Example: a press 400 ms after an accepted one gives timeDrValue 400,
						// below 1000, and only shows a toast; a press 1500 ms later is sent.
						if(mClickCount > 0 && timeDrValue < 1000){
							Toast.makeText(getBaseContext(), "亲,您温柔点！", Toast.LENGTH_SHORT).show();
						}else{
							mLastSubmitTime = System.currentTimeMillis(); 
							mClickCount++; 
							addAdvice();
							// Disabled until the server's answer has been handled: onFinish enables
							// it again for a retry, and on status 1 the screen closes.
							addAdviceBtn.setEnabled(false);
						}						
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}					
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 100 && resultCode == 101){
			// position indexes list and defaults to 0 when the extra is missing.
			int position = data.getIntExtra("position", 0);
			int notifycycle = data.getIntExtra("notify_cycle", 0);
			String notifyday = data.getStringExtra("notify_day");
			list.get(position).setNotifyday(notifyday);
			list.get(position).setNotifycycle(notifycycle+"");
			// Marks the tip as having a reminder set; this value is sent as i_status.
			list.get(position).setIstatus(1);
			adapter.notifyDataSetChanged();
		}else if(requestCode == 201 && resultCode == 202){
			int position = data.getIntExtra("position", 0);
			@SuppressWarnings("unchecked")
			ArrayList<HealthProductInfo> productlist = (ArrayList<HealthProductInfo>) data.getSerializableExtra("productlist");
			// Replaces the tip's whole product list with the one that was chosen.
			list.get(position).setProductlist(productlist);
			handler.sendEmptyMessage(1);
		}
	}
	@SuppressLint("NewApi")
	private void addAdvice() throws UnsupportedEncodingException{
		RequestParams requestParams = new RequestParams();
		// All ids are sent as strings; the doctor id comes from the shared CacheUtil.userid.
		requestParams.put("v_doctor_id", CacheUtil.userid + "");
		requestParams.put("v_login_id", customerId + "");
		requestParams.put("v_title", adviceTitle);
		requestParams.put("d_continue", adviceDays);
		try {
			// A file is attached only when the first screen passed a path; if the file cannot be
			// found the error is only logged and the request goes out without it.
			if(!filepath.isEmpty() && !filepath.equals("")){
				requestParams.put("v_file", new File(filepath));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Each tip becomes one JSON object, and the whole array is sent as a single text parameter
		// named tips_list.
		JSONArray jlist = new JSONArray();
		for (int i = 0; i < list.size();i++) { 
			JSONObject obj = new JSONObject();
			try {
				obj.put("v_tips_content", list.get(i).getTipcontent());
				obj.put("i_notify_day", list.get(i).getNotifyday());
				obj.put("i_notify_cycle", list.get(i).getNotifycycle());
				ArrayList<HealthProductInfo> prolist = list.get(i).getProductlist();
				StringBuilder sb = new StringBuilder();
				// Joins product ids with commas and no trailing comma: ids 3, 7, 9 give "3,7,9",
				// and an empty product list gives an empty string.
				for(int j = 0; j < prolist.size(); j++){
					if(j == prolist.size() -1){
						sb.append(prolist.get(j).getProductid());
					}else{
						sb.append(prolist.get(j).getProductid() + ",");
					}
				}
				obj.put("v_product_id", sb.toString());
				obj.put("i_status", list.get(i).getIstatus()+"");
			} catch (JSONException e) {
				e.printStackTrace();
			}			
			jlist.put(obj);
		}
		requestParams.put("tips_list", jlist+"");
		YzyHttpClient.postRequestParams(HttpUrlConfig.addAdvice, requestParams, new AsyncHttpResponseHandler(){
			@Override
			public void onFinish() {
				addAdviceBtn.setEnabled(true);
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				// Results go to the handler as message 5 or 0; any other status only re-enables
				// the button through onFinish.
				if(statusCode == 200){
					try {
						JSONObject obj = new JSONObject(content);
						info = obj.getString("info");
						int status = obj.getInt("status");
						if(status == 1){
							handler.sendEmptyMessage(5);
						}else if(status == 0){
							handler.sendEmptyMessage(0);
						}
					}catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(getBaseContext(), "请检查网络连接...", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(getBaseContext(), "请检查网络连接...", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				Toast.makeText(getBaseContext(), "请检查网络连接...", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
