// Stand-in for the JPush push SDK's TagAliasCallback (cn.jpush.android.api), which can't be had here.
package cn.jpush.android.api;

import java.util.Set;

/** Told how setting a push alias went; code 0 means it was set. */
public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
