/*
 * Shows three customer-health screens as fragments declared in the layout, stacked so that only
 * one is visible at a time, with a radio group switching between them. onCreate reads the customer
 * id from the intent, hides all three fragments and shows the initial-file one, then asks the
 * server for the check report with that id. The network callback reports back through a
 * main-thread Handler: status 1 runs setFragmentIndicator again, and status 0 or a failed request
 * shows a network toast. setFragmentIndicator is also called directly at the end of onCreate, so
 * the back button and tab listeners work before any reply arrives.
 */
package com.brivovo.beiduodoctor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.http.YzyHttpClient;
import com.brivovo.common.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthCheckReportActivity extends FragmentActivity {

    private ImageView back;
	private String customerhealth,customername;
	private int customersex;
	private int customerold;
	public int customerid;
	private RadioGroup rgroup;
	private RadioButton initialFileBtn,healthRecordBtn,checkReportBtn;
	private Handler handler;
	private String info="";
	private FragmentTransaction fragmentTransaction;
	private FragmentManager fragmentManager;
	private Fragment[] mFragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_check_record);
		MyApplication.getInstance().addActivity(this);
		// Defaults to 0 when the extra is missing, and that 0 is still sent as v_userid.
		customerid = getIntent().getIntExtra("customerid", 0);
		
		// Slot 0 holds the initial file, slot 1 the check report and slot 2 the health record; the
		// tab switch below must use the same mapping.
		mFragments = new Fragment[3];

		fragmentManager=getSupportFragmentManager();

		mFragments[0]=fragmentManager.findFragmentById(R.id.fragment_initial_file);
		mFragments[2]=fragmentManager.findFragmentById(R.id.fragment_health_record);
		mFragments[1]=fragmentManager.findFragmentById(R.id.fragment_check_report);
		// Hiding all three before showing one leaves exactly one fragment visible, whatever
		// visibility the inflated layout gave them.
		fragmentTransaction = fragmentManager.beginTransaction().hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2]);
		fragmentTransaction.show(mFragments[0]).commit();	
		
		// Built on the main thread, so messages posted from network callbacks run UI work there;
		// what codes other than 0 and 1 are ignored.
		handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				if(msg.what == 1){
					setFragmentIndicator();
				}else if(msg.what == 0){
					Toast.makeText(getBaseContext(), "请检查网络连接...",  Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		});
		
		// initData only starts the request; setFragmentIndicator on the next line runs at once
		// rather than waiting for the reply.
		initData();
		setFragmentIndicator();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}
	
	/**
	 * Calling this again replaces the click and checked-change listeners rather than adding more,
	 * because each view holds a single listener.
	 */
	private void setFragmentIndicator() {


        back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		rgroup = (RadioGroup) findViewById(R.id.check_record_rgroup);
		initialFileBtn = (RadioButton) findViewById(R.id.initial_file_btn);
		healthRecordBtn = (RadioButton) findViewById(R.id.health_record_btn);
		checkReportBtn = (RadioButton) findViewById(R.id.check_record_btn);
		
		rgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// A transaction can be committed only once, so each tab change builds a fresh one;
				// if the checked id matches no case, it is never committed and the display stays
				// as it was.
				fragmentTransaction = fragmentManager.beginTransaction().hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2]);
				switch (checkedId) {
				case R.id.initial_file_btn:
					fragmentTransaction.show(mFragments[0]).commit();
					break;
				case R.id.health_record_btn:
					fragmentTransaction.show(mFragments[2]).commit();
					break;
				case R.id.check_report_btn:
					fragmentTransaction.show(mFragments[1]).commit();
					break;

				default:
					break;
				}
			}
		});
	}
	
	private void initData(){
		RequestParams requestParams = new RequestParams();
		// The id is sent as its decimal string, e.g. 42 becomes "42".
		requestParams.put("v_userid", customerid+"");
		YzyHttpClient.get(this, HttpUrlConfig.checkHealthReport, requestParams, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				// Only HTTP 200 is parsed; a JSON error, or a status other than 0 or 1, sends no
				// message, so no toast appears.
				if(statusCode == 200){
					 JSONObject obj;
					try {
						obj = new JSONObject(content);
						info = obj.getString("info");
						int status=obj.getInt("status");
						if(status==1){
							handler.sendEmptyMessage(1);
						}else if(status==0){
							handler.sendEmptyMessage(0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
			
			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				handler.sendEmptyMessage(0);
			}
			
			@Override
			public void onFinish() {
			}
		});
	}
	

}
