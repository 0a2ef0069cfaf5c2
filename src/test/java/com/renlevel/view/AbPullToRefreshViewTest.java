/*
 * Drives AbPullToRefreshView with made-up touch gestures over a two-row ListView and counts how
 * often its header-refresh and footer-load listeners fire. The counter fields are updated by the
 * listener lambdas set in the setup. JUnit builds a new instance for each test, so every test
 * starts them at zero. The tests show that a short pull does nothing and a long pull refreshes. A
 * further refresh waits until onHeaderRefreshFinish is called.
 */
package com.renlevel.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbPullToRefreshViewTest {
	private AbPullToRefreshView view;
	private int refreshes;
	private int loads;

	@Before
	public void showShortList() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new AbPullToRefreshView(activity);
		ListView list = new ListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		view.addView(list, new AbPullToRefreshView.LayoutParams(-1, -1));
		// The view is built in code rather than inflated, so the framework never calls
		// onFinishInflate. Calling it here runs that step after the list is added.
		view.onFinishInflate();
		view.setOnHeaderRefreshListener(v -> refreshes++);
		view.setOnFooterLoadListener(v -> loads++);
		activity.setContentView(view);
		// Runs the main looper's pending tasks, so posted work is done before any gesture is sent.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger's pull on the view: down (dy > 0) or up (dy < 0), let go after moving dy. */
	public static void pull(View view, float dy) {
		long t = SystemClock.uptimeMillis();
		float y = 200;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		// A first 40-pixel move in the pull's direction comes before the full distance. For dy =
		// -600, y goes from 200 to 160, then to -400, and the finger is lifted at -400.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, y + Math.signum(dy) * 40, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, y + dy, 0));
	}

	@Test
	public void pullDownRefreshesOnceUntilTheOwnerFinishes() {
		// A 20-pixel pull is too short to refresh, while a 600-pixel pull fires the listener.
		pull(view, 20);
		assertEquals(0, refreshes);
		pull(view, 600);
		assertEquals(1, refreshes);
		// While the first refresh is still running, another pull must not fire the listener again.
		// onHeaderRefreshFinish ends that refresh.
		pull(view, 600);
		assertEquals(1, refreshes);
		view.onHeaderRefreshFinish();
		pull(view, 600);
		assertEquals(2, refreshes);
	}

	@Test
	public void pullUpAtTheEndLoadsMore() {
		// With only two rows, the list already shows its last item, so an upward pull reaches the
		// footer.
		pull(view, -600);
		assertEquals(1, loads);
	}
}
