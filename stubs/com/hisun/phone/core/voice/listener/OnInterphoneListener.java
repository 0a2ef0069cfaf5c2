// Stand-in for the CCP cloud IM/VoIP SDK's OnInterphoneListener (com.hisun.phone.core.voice.listener), which can't be had here.
package com.hisun.phone.core.voice.listener;

import com.hisun.phone.core.voice.model.CloopenReason;
import com.hisun.phone.core.voice.model.interphone.InterphoneMember;
import com.hisun.phone.core.voice.model.interphone.InterphoneMsg;

import java.util.List;

/** Told of walkie-talkie (interphone) sessions. */
public interface OnInterphoneListener {
	public void onInterphoneState(CloopenReason reason, String state);

	public void onControlMicState(CloopenReason reason, String state);

	public void onReleaseMicState(CloopenReason reason);

	public void onInterphoneMembers(CloopenReason reason, List<InterphoneMember> members);

	public void onReceiveInterphoneMsg(InterphoneMsg msg);
}
