// Stand-in for Baidu mobile statistics' StatService (com.baidu.mobstat), which can't be had here.
package com.baidu.mobstat;

import android.content.Context;

/**
 * The analytics service. None can be reached here, so the settings are taken and nothing is
 * recorded or sent.
 */
public class StatService {

	public static void setAppKey(String appKey) {
	}

	public static void setAppChannel(Context context, String channel, boolean saveChannel) {
	}

	public static void setSessionTimeOut(int seconds) {
	}

	public static void setOn(Context context, int exceptionLog) {
	}

	public static void setLogSenderDelayed(int seconds) {
	}

	public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int intervalHours) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
