// Stand-in for the CCP cloud IM/VoIP SDK's OnVoIPListener (com.hisun.phone.core.voice.listener), which can't be had here.
package com.hisun.phone.core.voice.listener;

import com.hisun.phone.core.voice.Device;
import com.hisun.phone.core.voice.DeviceListener;

/** Told of the states of voice and video calls, each by its call id. */
public interface OnVoIPListener {
	public void onCallback(int what, String data1, String data2);

	public void onSwitchCallMediaTypeRequest(String callid, Device.CallType callType);

	public void onSwitchCallMediaTypeResponse(String callid, Device.CallType callType);

	@Deprecated
	public void onCallMediaUpdateRequest(String callid, int mediaType);

	@Deprecated
	public void onCallMediaUpdateResponse(String callid, int mediaType);

	public void onCallPaused(String callid);

	public void onCallPausedByRemote(String callid);

	public void onCallAlerting(String callid);

	public void onCallAnswered(String callid);

	public void onCallProceeding(String callid);

	public void onCallReleased(String callid);

	public void onMakeCallFailed(String callid, DeviceListener.Reason reason);

	@Deprecated
	public void onCallMediaInitFailed(String callid, int mediaType);

	public void onCallMediaInitFailed(String callid, Device.CallType callType);

	@Deprecated
	public void onCallVideoRatioChanged(String callid, String sVideoSize);

	public void onCallVideoRatioChanged(String callid, int videoWidth, int videoHeight);

	public void onTransferStateSucceed(String transferId, boolean state);

	public void onCallTransfered(String callid, String UID);
}
