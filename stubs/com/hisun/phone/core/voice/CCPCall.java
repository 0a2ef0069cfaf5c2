// Stand-in for the CCP cloud IM/VoIP SDK's CCPCall (com.hisun.phone.core.voice), which can't be had here.
package com.hisun.phone.core.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * The SDK's entry: init, then createDevice with the account, and shutdown. Answers come on the
 * main thread, after the call that asked for them has returned.
 */
public class CCPCall {

	public interface InitListener {
		public void onInitialized();

		public void onError(Exception error);
	}

	private static Device device;
	/** Counts shutdowns, so an init still on its way after a shutdown is dropped. */
	private static int generation;

	public static void init(Context context, final InitListener listener) {
		final int initGeneration = generation;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (initGeneration == generation) {
					listener.onInitialized();
				}
			}
		});
	}

	/**
	 * The device for the account in accountInfo ("ccp_key_sid" is its VoIP account); it logs in
	 * and tells the listener when it is connected.
	 */
	public static Device createDevice(DeviceListener listener, HashMap<String, String> accountInfo) {
		if (device != null) {
			device.release();
		}
		device = new Device(listener, accountInfo);
		return device;
	}

	public static void shutdown() {
		generation++;
		if (device != null) {
			device.release();
			device = null;
		}
	}
}
