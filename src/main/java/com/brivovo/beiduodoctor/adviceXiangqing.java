/*
 * Shows one medical advice passed in the launching intent under the key adviceinfo: its title, the
 * customer's name, its start date formatted by TimeUtil in Chinese and, when both dates exist, its
 * length in days.
 */
package com.brivovo.beiduodoctor;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovo.beiduodoctor.bean.AdviceInfo;
import com.brivovo.beiduodoctor.util.EmptyUtil;
import com.brivovo.beiduodoctor.util.TimeUtil;

import java.util.ArrayList;

/**
 * 点击医嘱，查看医嘱详情
 * 
 */
public class adviceXiangqing extends BaseActivity {
	
	private TextView advice_name;
	private TextView advice_date;
	private TextView customer_name;
	private TextView chixuday;
	/*后退*/
	private ImageView back_btn;
	
	private AdviceInfo adviceInfo;
	private ListView lv_advicexiangqing;
	private ArrayList<AdviceInfo> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advice_xiangqing);
		// Callers must put an AdviceInfo under adviceinfo; initUI reads its fields directly.
		adviceInfo = (AdviceInfo) getIntent().getSerializableExtra("adviceinfo");
		initUI();
	}

	private void initUI(){
		back_btn = (ImageView) findViewById(R.id.back_btn);
		advice_name = (TextView) findViewById(R.id.advice_name);
		customer_name = (TextView) findViewById(R.id.customer_name);
		advice_date = (TextView) findViewById(R.id.advice_date);
		lv_advicexiangqing = (ListView) findViewById(R.id.lv_advicexiangqing);
		chixuday = (TextView) findViewById(R.id.chixuday);
		advice_name.setText(adviceInfo.getAdvicetitle());
		customer_name.setText(adviceInfo.getUsername());
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adviceXiangqing.this.onBackPressed();
			}
		});
		// The start date is formatted even when the duration below is skipped.
		advice_date.setText(TimeUtil.getStrTimeChinese(adviceInfo.getStartdate()));
		// Duration is shown only when both dates are present; they are parsed as milliseconds, so
		// non-numeric text throws NumberFormatException.
		if (EmptyUtil.IsNotEmpty(adviceInfo.getEnddate()) && EmptyUtil.IsNotEmpty(adviceInfo.getStartdate())) {
			// Difference in milliseconds divided by 86400000 and truncated, e.g. 172800000 gives 2 days.
			int days = (int) ((Long.parseLong(adviceInfo.getEnddate())- Long.parseLong(adviceInfo.getStartdate())) /86400000.0);
			chixuday.setText(days+"天");
		}
	}
}
