/*
 * Shows an appointment read from the intent extra "appintment" with the same fields as the
 * note-taking screen, but only displays them and posts nothing. onCreate reads the appointment,
 * initData takes its note list, and initUI binds the labels and gives that list to the adapter.
 * Because the adapter is built on the list field, initData must run before initUI.
 */
package com.brivovo.beiduodoctor;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.beiduodoctor.adapter.NoteListAdapter;
import com.brivovo.beiduodoctor.bean.AppointmentInfo;
import com.brivovo.beiduodoctor.bean.NoteInfo;
import com.brivovo.beiduodoctor.http.CacheUtil;
import com.brivovo.beiduodoctor.view.MyListView;

import java.util.ArrayList;

public class MyAppointmentDetailsActivity1 extends BaseActivity{

	private MyListView noteListView;
	private NoteListAdapter adapter;
	private ArrayList<NoteInfo> list = new ArrayList<NoteInfo>();
	private TextView tv_name,tv_sex,tv_old,tv_product,tv_provider,tv_provider_name,
	tv_consult,tv_add_note;
	private ImageView iv_back;
	private EditText note_info;
	private AppointmentInfo appintment;
	
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_appointment_details1);
		
		// Must be present, since both init methods dereference it.
		appintment = (AppointmentInfo) getIntent().getSerializableExtra("appintment");
		initData();
		initUI();
	}



	

	private void initUI() {
		note_info = (EditText) findViewById(R.id.note_info);
		noteListView = (MyListView) findViewById(R.id.note_list);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_sex = (TextView) findViewById(R.id.tv_ar_sex);
		tv_old = (TextView) findViewById(R.id.tv_old);
		tv_product = (TextView) findViewById(R.id.tv_product);
		tv_provider = (TextView) findViewById(R.id.tv_provider);
		tv_provider_name = (TextView) findViewById(R.id.tv_provider_name);
		tv_consult = (TextView) findViewById(R.id.tv_consult);
		tv_add_note = (TextView) findViewById(R.id.tv_add_note);
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tv_name.setText("姓名：" + appintment.getCustomername());
		// "1".equals tolerates a null sex: "1" shows 男, and null or any other value shows 女.
		tv_sex.setText("性别：" + ("1".equals(appintment.getSex()) ? "男" : "女"));
		tv_old.setText("年龄" + appintment.getOld());
		tv_product.setText("订购服务：" + appintment.getV_product_name());
		tv_provider.setText(CacheUtil.positiontitle);
		tv_provider_name.setText(appintment.getV_real_name());
		tv_consult.setText(appintment.getAppointmentcontent());
		// The adapter gets the list that initData set, which is why onCreate calls initData first.
		adapter = new NoteListAdapter(this, list);
		noteListView.setAdapter(adapter);
	}

	private void initData() {
		// Replaces the empty initial list with the appointment's note list, which is then shown as
		// it is.
		list=appintment.getNotelist();
	}
}
