package com.brivovo.beiduodoctor;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.brivovo.common.MyApplication;

/**
 * 界面的基类：无标题栏，并登记到应用中，以便注销时一并关闭
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().addActivity(this);
	}

	/** 按了 Home 键、程序转入后台时调用；保持医生在线状态的界面覆盖它 */
	public void homeChangeStatus() {
	}
}
