// Stand-in for the CCP cloud IM/VoIP SDK's OnIMListener (com.hisun.phone.core.voice.listener), which can't be had here.
package com.hisun.phone.core.voice.listener;

import com.hisun.phone.core.voice.model.CloopenReason;
import com.hisun.phone.core.voice.model.im.InstanceMsg;

/** Told of instant messages: sent, received, voice recording and playing, attachment downloads. */
public interface OnIMListener {
	public void onSendInstanceMessage(CloopenReason reason, InstanceMsg instanceMsg);

	public void onReceiveInstanceMessage(InstanceMsg instanceMsg);

	public void onConfirmIntanceMessage(CloopenReason reason);

	public void onRecordingAmplitude(double amplitude);

	public void onRecordingTimeOut(long time);

	/** fileName is the local path the attachment was to be saved at. */
	public void onDownloadAttached(CloopenReason reason, String fileName);

	public void onFinishedPlaying();
}
