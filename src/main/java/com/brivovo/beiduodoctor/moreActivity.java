/*
 * Menu screen that opens one of five other screens depending on which row is tapped. The back
 * button falls through to the default branch and leaves the screen.
 */
package com.brivovo.beiduodoctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 用户中心---更多：客户、健康建议、工作台、消息、设置
 */
public class moreActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.my_customer).setOnClickListener(this);
		findViewById(R.id.my_advice_layout).setOnClickListener(this);
		findViewById(R.id.work_table_layout).setOnClickListener(this);
		findViewById(R.id.my_msg).setOnClickListener(this);
		findViewById(R.id.my_shezhi).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_customer:
			startActivity(new Intent(this, MyCustomerActivity.class));
			break;
		case R.id.my_advice_layout:
			startActivity(new Intent(this, MyAdviceActivity.class));
			break;
		case R.id.work_table_layout:
			startActivity(new Intent(this, WorkTableActivity.class));
			break;
		case R.id.my_msg:
			startActivity(new Intent(this, MyMsgActivity.class));
			break;
		case R.id.my_shezhi:
			startActivity(new Intent(this, MyshezhiActivity.class));
			break;
		// Reached by back_btn, the only registered view without its own case. A row registered in
		// onCreate but given no case here would close the screen instead of opening one.
		default:
			onBackPressed();
			break;
		}
	}
}
