// Stand-in for the CCP cloud IM/VoIP SDK's InstanceMsg (com.hisun.phone.core.voice.model.im), which can't be had here.
package com.hisun.phone.core.voice.model.im;

/** An instant message: its id, the sender's account and the user data sent along with it. */
public abstract class InstanceMsg {
	private final String msgId;
	private final String sender;
	private final String userData;

	protected InstanceMsg(String msgId, String sender, String userData) {
		this.msgId = msgId;
		this.sender = sender;
		this.userData = userData;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getSender() {
		return sender;
	}

	public String getUserData() {
		return userData;
	}
}
