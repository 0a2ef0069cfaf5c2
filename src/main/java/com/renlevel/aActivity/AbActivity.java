package com.renlevel.aActivity;

import android.app.Activity;

/**
 * 基础Activity, the base of the screens that hold the library's views.
 */
public class AbActivity extends Activity {

	/**
	 * 设置界面内容
	 */
	public void setAbContentView(int layoutResID) {
		// Only forwards to setContentView.
		setContentView(layoutResID);
	}
}
