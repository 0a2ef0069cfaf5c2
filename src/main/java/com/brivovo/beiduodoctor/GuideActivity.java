/*
 * Shows the first-run guide as four full-screen images in a ViewFlow, starting at the first. The
 * switch listener is empty, so changing pages triggers nothing.
 */
package com.brivovo.beiduodoctor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.brivovo.beiduodoctor.adapter.GuideViewflowAdapter;
import com.zhf.android_viewflow.ViewFlow;

/**
 * app引导页
 * 
 */
public class GuideActivity extends Activity {

	private ViewFlow guide_viewflow;
	private GuideViewflowAdapter myAdapter;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消标题栏
		setContentView(R.layout.activity_guide);
		initUI();
	}

	private void initUI() {
		guide_viewflow = (ViewFlow) findViewById(R.id.guide_viewflow);
		// Drawable resource ids are passed in display order.
		myAdapter = new GuideViewflowAdapter(this, new int[] { R.drawable.beiduod1_1280, R.drawable.beiduod2_1280, R.drawable.beiduod3_1280, R.drawable.beiduod4_1280 });
		guide_viewflow.setAdapter(myAdapter, 0);
		guide_viewflow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
			@Override
			public void onSwitched(View view, int position) {
				
			}
		});
	}

}
