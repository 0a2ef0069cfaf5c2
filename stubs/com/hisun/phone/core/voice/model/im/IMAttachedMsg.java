// Stand-in for the CCP cloud IM/VoIP SDK's IMAttachedMsg (com.hisun.phone.core.voice.model.im), which can't be had here.
package com.hisun.phone.core.voice.model.im;

/** A message carrying a file (a voice recording has the extension "amr"). */
public class IMAttachedMsg extends InstanceMsg {
	private final String fileUrl;
	private final String ext;

	public IMAttachedMsg(String msgId, String sender, String fileUrl, String ext, String userData) {
		super(msgId, sender, userData);
		this.fileUrl = fileUrl;
		this.ext = ext;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public String getExt() {
		return ext;
	}
}
