/*
 * Shows the details of one face-to-face appointment passed in the intent under appintment:
 * customer name, sex, time, request text, a status label from OrderStateUtil and, depending on
 * status, two more text fields with their labels. The back image and the OK button both just go
 * back.
 */
package com.brivovo.beiduodoctor;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.beiduodoctor.bean.AppointmentInfo;
import com.brivovo.beiduodoctor.util.OrderStateUtil;

/**
 * 查看面对面咨询预约的详情
 * 
 */
public class appointmentOk extends BaseActivity {

	private TextView tv_detil_content;
	private TextView tv_2;
	private TextView tv_1;
	private TextView tv_detil_NO;
	private AppointmentInfo appintment;
	private TextView name;
	private TextView sex;
	private TextView time;
	private TextView content;
	private TextView status;
	private ImageView fanhui;
	private Button ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appointmentok);
		appintment = (AppointmentInfo) getIntent().getSerializableExtra("appintment");
		initUi();
	}

	private void initUi() {

		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_detil_NO = (TextView) findViewById(R.id.tv_detil_NO);
		tv_detil_content = (TextView) findViewById(R.id.tv_detil_content1);
		status = (TextView) findViewById(R.id.tv_detil_status);
		fanhui = (ImageView) findViewById(R.id.iv_detil_fanhui);
		ok = (Button) findViewById(R.id.bt_detil_ok);
		name = (TextView) findViewById(R.id.tv_detil_name);
		sex = (TextView) findViewById(R.id.tv_detil_sex);
		time = (TextView) findViewById(R.id.tv_detil_time);
		content = (TextView) findViewById(R.id.tv_detil_content);
		name.setText(appintment.getCustomername());
		// Only the code 1 shows 男; any other value, null included, shows 女.
		sex.setText("1".equals(appintment.getSex()) ? "男" : "女");
		time.setText(appintment.getDate());
		content.setText(appintment.getAppointmentcontent());
		status.setText(OrderStateUtil.getDatingState(appintment.getStatus()));
		tv_detil_content.setText(appintment.getV_content());
		tv_detil_NO.setText(appintment.getV_appraise_reason());
		// Status 0 or the text null hides both extra pairs (tv_1, tv_detil_content, tv_2,
		// tv_detil_NO); status 1 hides only tv_2 and tv_detil_NO; any other status shows all four.
		// getStatus must not be null here, as equals is called on it.
		if (appintment.getStatus().equals("0") || appintment.getStatus().equals("null")) {
			tv_1.setVisibility(View.GONE);
			tv_2.setVisibility(View.GONE);
			tv_detil_content.setVisibility(View.GONE);
			tv_detil_NO.setVisibility(View.GONE);
		} else if (appintment.getStatus().equals("1")) {
			tv_2.setVisibility(View.GONE);
			tv_detil_NO.setVisibility(View.GONE);
		}
		fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				appointmentOk.this.onBackPressed();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				appointmentOk.this.onBackPressed();
			}
		});
	}

}
