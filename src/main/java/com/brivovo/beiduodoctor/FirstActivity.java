/*
 * Splash screen that configures Baidu Mobile Statistics, plays the R.anim.wmh animation on the
 * logo and, when the animation ends, opens GuideActivity on first run or MainHomeActivity
 * afterwards. It finishes itself either way. The first-run flag guideState is kept in
 * MyApplication.yzy_setting_config.
 */
package com.brivovo.beiduodoctor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.brivovo.common.MyApplication;

/**
 * app启动页
 * 
 */
public class FirstActivity extends Activity {
	ImageView login_loading;
	private static final int LOAD_DISPLAY_TIME = 1500;
	Animation mAnimation;
	/**
	 * The editor is created during field initialisation, so yzy_setting_config must already exist
	 * when this activity is constructed.
	 */
	SharedPreferences.Editor editor = MyApplication.yzy_setting_config.edit();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first);

		StatService.setAppKey("YOUR_MTJ_APP_KEY"); // 百度统计的appkey
		StatService.setAppChannel(this, "RenlevelDoctor_yysc", true);
		StatService.setSessionTimeOut(30); // Session间隔时间
		// 启用统计
		StatService.setOn(this, 1);
		StatService.setLogSenderDelayed(0);
		StatService.setSendLogStrategy(this,SendStrategyEnum.APP_START,0);// 应用启动时发送
		initData();

	}

	private void initData() {
		login_loading = (ImageView) findViewById(R.id.first);
		mAnimation = AnimationUtils.loadAnimation(this, R.anim.wmh);
		mAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				
			}
			public void onAnimationRepeat(Animation animation) {
				
			}
			public void onAnimationEnd(Animation animation) {
				// A guideState of 0 or absent means the guide has not been shown; 1 is committed
				// before launching it, so the guide appears only once.
				if (MyApplication.yzy_setting_config.getInt("guideState", 0) == 0) {
					editor.putInt("guideState", 1);
					editor.commit();
					Intent intent = new Intent(FirstActivity.this,GuideActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(FirstActivity.this,MainHomeActivity.class);
					startActivity(intent);
				}
				// Finishing removes the splash so Back never returns to it.
				finish();}});
		login_loading.startAnimation(mAnimation);

	}

}
