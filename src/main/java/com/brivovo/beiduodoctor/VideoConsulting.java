package com.brivovo.beiduodoctor;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brivovo.beiduodoctor.event.VoipCallProtocol;
import com.brivovo.beiduodoctor.util.CCPUtil;
import com.hisun.phone.core.voice.Device;
import com.hisun.phone.core.voice.DeviceListener;

/**
 * 视频咨询来电: opened by the CCP device when a user calls (CCPUtil's incoming intent); the doctor
 * answers or hangs up, and the call's state comes back through CCPUtil.
 */
public class VideoConsulting extends BaseActivity implements VoipCallProtocol {

	private String callId;
	private TextView v_state;
	private Button v_bnt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_consulting);
		callId = getIntent().getStringExtra(Device.CALLID);
		((TextView) findViewById(R.id.v_show_name)).setText(getIntent().getStringExtra(Device.CALLER));
		v_state = (TextView) findViewById(R.id.v_state);
		v_state.setText("来电");
		CCPUtil.getInstance().setVoipResponder(this);
		// 接听
		v_bnt = (Button) findViewById(R.id.v_bnt);
		v_bnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CCPUtil.getInstance().getCCPDevice().acceptCall(callId);
			}
		});
		// 挂断
		findViewById(R.id.v_stop_bnt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CCPUtil.getInstance().getCCPDevice().releaseCall(callId);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CCPUtil.getInstance().setVoipResponder(null);
	}

	@Override
	public void onMakeCallFailed(String callId, DeviceListener.Reason reason) {
		v_state.setText("呼叫失败");
		finish();
	}

	@Override
	public void onCallProceeding(String callId) {
		v_state.setText("呼叫中");
	}

	@Override
	public void onCallAnswered(String callId) {
		v_state.setText("通话中");
		v_bnt.setVisibility(View.GONE);
	}

	@Override
	public void onCallReleased(String callId) {
		v_state.setText("通话结束");
		finish();
	}
}
