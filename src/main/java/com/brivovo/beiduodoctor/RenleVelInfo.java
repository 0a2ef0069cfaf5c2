/*
 * Shows the bundled page dinfo.html in a WebView in a window without a title bar, with an image
 * button that goes back. delay() restarts a one-shot timer: each call cancels the pending task and
 * schedules a new one. As a result, only the last call made within interval milliseconds sends its
 * message to handler.
 */
package com.brivovo.beiduodoctor;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Timer;
import java.util.TimerTask;

public class RenleVelInfo extends Activity {
	private ImageView renlevel_info_back;
	private TimerTask task;
	private Timer delayTimer;
	private LinearLayout baiduo_info_ll;
	private int count = 0;
	private WebView webView;
	private long firstTime = 0;
	private long interval = 500;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, which is why it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.renlevel_info2);
		initUI();
	}

	private void initUI() {
		baiduo_info_ll = (LinearLayout) this.findViewById(R.id.baiduo_info_ll);
		renlevel_info_back = (ImageView) this.findViewById(R.id.renlevel_info_back);
		renlevel_info_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RenleVelInfo.this.onBackPressed();
			}
		});

		webView = (WebView) this.findViewById(R.id.textinfo);

		webView.getSettings();
		webView.loadUrl("file:///android_asset/dinfo.html");

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	private void delay() {
		if (task != null) {
			task.cancel();
		}

		task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				handler.sendMessage(message);
			}
		};

		// Each call makes a new Timer, and so a new background thread; the message is sent from
		// that thread through handler.
		delayTimer = new Timer();
		delayTimer.schedule(task, interval);
	}

}
