// Stand-in for the JPush push SDK's InstrumentedActivity (cn.jpush.android.api), which can't be had here.
package cn.jpush.android.api;

import android.app.Activity;

/** The push service's base activity; with no push service here it is a plain Activity. */
public class InstrumentedActivity extends Activity {
}
