/*
 * Shows one appointment passed in the starting intent under the extra "appintment": customer name,
 * sex, date and content. A back icon and an OK button both leave the screen through onBackPressed.
 */
package com.brivovo.beiduodoctor;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.beiduodoctor.bean.AppointmentInfo;

public class yuyuexiangqingActivity extends BaseActivity {
	private ImageView fanhui;
	private Button ok;
	private TextView name;
	private TextView sex;
	private TextView time;
	private TextView content;

	private AppointmentInfo appintment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appointmentxiangqing);
		appintment = (AppointmentInfo) getIntent().getSerializableExtra(
				"appintment");
		initData();
		initUi();
	}

	private void initData() {
	}

	private void initUi() {
		fanhui = (ImageView) findViewById(R.id.iv_detil_fanhui);
		ok = (Button) findViewById(R.id.bt_detil_ok);

		name = (TextView) findViewById(R.id.tv_detil_name);
		sex = (TextView) findViewById(R.id.tv_detil_sex);
		time = (TextView) findViewById(R.id.tv_detil_time);
		content = (TextView) findViewById(R.id.tv_detil_content);

		// The extra must be present, since every field below reads from it.
		name.setText(appintment.getCustomername());
		// This raw value is replaced at once: only "1" shows 男, and any other value, including
		// null, shows 女.
		sex.setText(appintment.getSex());
		if (appintment!=null&&appintment.getSex()!=null&&appintment.getSex().equals("1")) {
			sex.setText("男");
		} else {
			sex.setText("女");
		}

		time.setText(appintment.getDate());

		content.setText(appintment.getAppointmentcontent());

		fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

}
