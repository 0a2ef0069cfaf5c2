// Stand-in for the JPush push SDK's JPushInterface (cn.jpush.android.api), which can't be had here.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The push service's entry. No push service can be reached here: pause and resume report
 * nothing, and an alias is taken at once, answering the callback with code 0 on the main thread.
 */
public class JPushInterface {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.gotResult(0, alias, null);
				}
			}
		});
	}
}
