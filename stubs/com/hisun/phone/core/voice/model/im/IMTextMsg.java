// Stand-in for the CCP cloud IM/VoIP SDK's IMTextMsg (com.hisun.phone.core.voice.model.im), which can't be had here.
package com.hisun.phone.core.voice.model.im;

/** A text message. */
public class IMTextMsg extends InstanceMsg {
	private final String message;

	public IMTextMsg(String msgId, String sender, String message, String userData) {
		super(msgId, sender, userData);
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
