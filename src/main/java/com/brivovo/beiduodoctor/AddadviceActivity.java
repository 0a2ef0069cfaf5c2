/*
 * First step of writing a health advice: it collects a title, a number of days, a customer picked
 * in SelectCustomerActivity and an optional file chosen through a system chooser. Each picker
 * returns to onActivityResult, which stores the value and updates the view; the customer name is
 * shown through handler message 1. The next-step button checks the required values and starts
 * AddAdviceActivity2 with them for request 1024. When that screen reports 1025, this one returns
 * 101 to its own caller and closes as well.
 */
package com.brivovo.beiduodoctor;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ipaulpro.afilechooser.utils.FileUtils;

public class AddadviceActivity extends BaseActivity{
	private ImageView addCustomerBtn;
	private TextView addCustomerNameTxt;
	private String addCustomerName="";
	/**
	 * -1 means no customer has been chosen yet, and the next step refuses to continue while it
	 * stays -1.
	 */
	private int addCustomerId=-1;
	private TextView nextStepBtn;
	private LinearLayout addCustomerLayout;
	private Handler handler;
	private TextView fileNameTxt;
	private ImageView uploadFileBtn;
	private EditText adviceDays;
	private EditText adviceTitle;
	/**
	 * Stays empty until a file with a local path is picked; it is passed on unchanged, so the
	 * second screen sends no file while it is empty.
	 */
	private String filePath = "";
	private ImageView backBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_add_advice1);
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if(msg.what == 1){
					// Swaps the add icon for the layout showing the chosen name; tapping that
					// layout opens the picker again to change the customer.
					addCustomerBtn.setVisibility(View.GONE);
					addCustomerLayout.setVisibility(View.VISIBLE);
					addCustomerNameTxt.setText(addCustomerName);
				}
				return false;
			}
		});
		initUI();
	}
	private static final int REQUEST_CODE = 6384; // 选择文件
	private void initUI(){
		nextStepBtn = (TextView) findViewById(R.id.next_step_btn);
		addCustomerBtn = (ImageView) findViewById(R.id.add_customer_btn);
		addCustomerNameTxt = (TextView) findViewById(R.id.add_customer_name);
		addCustomerLayout = (LinearLayout) findViewById(R.id.add_customer_layout);
		uploadFileBtn = (ImageView) findViewById(R.id.upload_file_btn);
		fileNameTxt = (TextView) findViewById(R.id.file_name_text);
		adviceDays = (EditText) findViewById(R.id.advice_doing_days);
		adviceTitle = (EditText) findViewById(R.id.advice_title);
		backBtn = (ImageView) findViewById(R.id.back_btn);
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		nextStepBtn.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				// Checks run in this order, so only the first missing value is reported; days is
				// checked only for being non-empty and is passed on as text.
				if(adviceTitle.getText().toString().isEmpty()){
					Toast.makeText(getBaseContext(), "请输入建议名称...", Toast.LENGTH_SHORT).show();
				}else if(adviceDays.getText().toString().isEmpty()){
					Toast.makeText(getBaseContext(), "请输入持续天数..", Toast.LENGTH_SHORT).show();
				}else if(addCustomerId == -1){
					Toast.makeText(getBaseContext(), "请选择建议好友...", Toast.LENGTH_SHORT).show();
				}else{
					Intent it = new Intent(AddadviceActivity.this,AddAdviceActivity2.class);
					it.putExtra("customerid", addCustomerId);
					it.putExtra("advicetitle", adviceTitle.getText().toString());
					it.putExtra("advicedays", adviceDays.getText().toString());
					it.putExtra("uploadfile", filePath);
					// The second step answers this request with 1025 after a successful save.
					startActivityForResult(it, 1024);
				}
			}
		});
		addCustomerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(AddadviceActivity.this,SelectCustomerActivity.class);
				startActivityForResult(it, 888);
			}
		});
		addCustomerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(AddadviceActivity.this,SelectCustomerActivity.class);
				startActivityForResult(it, 888);
			}
		});
		uploadFileBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showChooser();
			}
		});
		fileNameTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showChooser();
			}
		});
	}
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 889 is the code checked for a completed choice; any other result keeps the customer
		// chosen before.
		if(requestCode == 888 && resultCode == 889){
			addCustomerName = data.getStringExtra("check_customer");
			addCustomerId = data.getIntExtra("customerid", -1);
			handler.sendEmptyMessage(1);
		}
		// Each request code is matched by its own if block, so the three results are handled
		// independently.
		if (REQUEST_CODE == requestCode) {
            if (resultCode == RESULT_OK && data != null) {
                    // Get the Uri of the selected file
                    final Uri uri = data.getData();
                    try {
						final String path = FileUtils.getPath(this, uri);
						// A Uri with no local path keeps the file chosen before (or none), as the
						// view still shows it.
						if(path != null)
							filePath = path;
						if(!filePath.isEmpty()){
							uploadFileBtn.setVisibility(View.GONE);
							fileNameTxt.setVisibility(View.VISIBLE);
							// Shows only the part after the last slash: /sdcard/docs/plan.pdf
							// gives plan.pdf, and a path with no slash is shown whole.
							String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
							// The u tag underlines the name, so it reads as a link that opens the
							// chooser again.
							fileNameTxt.setText(Html.fromHtml("<u>"+fileName+"</u>"));
						}
					} catch (Exception e) {
					}
                }
            }
		// The second step saved the advice, so this screen closes too and hands 101 to its caller.
		if(requestCode == 1024 && resultCode == 1025){
			Intent it = new Intent(this, MyAdviceActivity.class);
			setResult(101, it);
			this.finish();
		}
    }
	private void showChooser() {
        // Use the GET_CONTENT intent from the utility class
        Intent intent = Intent.createChooser(FileUtils.createGetContentIntent(), "选择方式");
        // If no app can handle the chooser, the exception is caught and the tap does nothing.
        try {
            startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException ex) {
        }
    }
}
