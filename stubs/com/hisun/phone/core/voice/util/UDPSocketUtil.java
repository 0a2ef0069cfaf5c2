// Stand-in for the CCP cloud IM/VoIP SDK's UDPSocketUtil (com.hisun.phone.core.voice.util), which can't be had here.
package com.hisun.phone.core.voice.util;

/**
 * Measures packet loss by sending UDP packets to the cloud service's echo and counting those
 * that come back. That service can't be reached here, so start sends none and reports at once
 * that it is done, with both counts 0.
 */
public class UDPSocketUtil {

	public interface onSocketLayerListener {
		public void onSocketLayerComplete();
	}

	private onSocketLayerListener listener;

	public void setonSocketLayerListener(onSocketLayerListener listener) {
		this.listener = listener;
	}

	public void start() {
		if (listener != null) {
			listener.onSocketLayerComplete();
		}
	}

	public int getSendPacketCount() {
		return 0;
	}

	public int getRecePacketCount() {
		return 0;
	}
}
