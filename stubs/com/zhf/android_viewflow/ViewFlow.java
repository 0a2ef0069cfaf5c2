// Stand-in for android_viewflow's ViewFlow (com.zhf.android_viewflow.ViewFlow), written for this app.
package com.zhf.android_viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Shows the adapter's views one at a time, each filling the ViewFlow; a horizontal swipe moves
 * to the next or previous one and tells the ViewSwitchListener.
 */
public class ViewFlow extends AdapterView<Adapter> {

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter adapter;
	private int currentPosition;
	private View currentView;
	private ViewSwitchListener viewSwitchListener;
	private float downX;
	private final int touchSlop;

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		viewSwitchListener = listener;
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, 0);
	}

	/**
	 * In this stub nothing watches the adapter, so changes to its data show only after another
	 * setAdapter or a move to another position; the library's ViewFlow observes its adapter.
	 */
	public void setAdapter(Adapter adapter, int initialPosition) {
		this.adapter = adapter;
		currentPosition = -1;
		setSelection(initialPosition);
	}

	@Override
	public View getSelectedView() {
		return currentView;
	}

	@Override
	public void setSelection(int position) {
		if (adapter == null || position < 0 || position >= adapter.getCount() || position == currentPosition) {
			return;
		}
		View view = adapter.getView(position, null, this);
		removeAllViewsInLayout();
		addViewInLayout(view, 0, generateDefaultLayoutParams(), true);
		currentView = view;
		currentPosition = position;
		requestLayout();
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			return true;
		// Here the view does not follow the finger and nothing scrolls: the switch happens at once
		// when the finger lifts, unlike the library's animated scroll.
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > touchSlop && adapter != null) {
				int position = currentPosition + (dx < 0 ? 1 : -1);
				if (position >= 0 && position < adapter.getCount()) {
					setSelection(position);
					if (viewSwitchListener != null) {
						viewSwitchListener.onSwitched(currentView, currentPosition);
					}
				}
			}
			return true;
		default:
			return true;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (currentView != null) {
			currentView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (currentView != null) {
			currentView.layout(0, 0, right - left, bottom - top);
		}
	}
}
