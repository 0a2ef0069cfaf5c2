// Stand-in for the CCP cloud IM/VoIP SDK's CloopenReason (com.hisun.phone.core.voice.model), which can't be had here.
package com.hisun.phone.core.voice.model;

/** The outcome of a request: code 0 is success, any other code an error. */
public class CloopenReason {
	private final int reasonCode;

	public CloopenReason(int reasonCode) {
		this.reasonCode = reasonCode;
	}

	public boolean isError() {
		return reasonCode != 0;
	}

	public int getReasonCode() {
		return reasonCode;
	}
}
