package com.renlevel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * 下拉刷新上拉加载: holds one list. Pulled down at its top and let go past the
 * header, it calls OnHeaderRefreshListener; pulled up at its end and let go past the footer, it
 * calls OnFooterLoadListener. The header or footer keeps turning until the owner calls
 * onHeaderRefreshFinish or onFooterLoadFinish, and no other pull starts before then.
 */
public class AbPullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;
	/** A pull moves the list by this share of the finger's way. */
	private static final float RESISTANCE = 0.5f;

	private AbListViewHeader headerView;
	private AbListViewFooter footerView;
	private int headerHeight;
	private int footerHeight;
	private AdapterView<?> contentView;
	private boolean pullRefreshEnable = true;
	private boolean busy;
	private int pullState;
	private float lastY;
	private final int touchSlop;
	private OnHeaderRefreshListener onHeaderRefreshListener;
	private OnFooterLoadListener onFooterLoadListener;

	public AbPullToRefreshView(Context context) {
		this(context, null);
	}

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerView = new AbListViewHeader(context);
		// Measured unbounded because the height is needed before any layout pass.
		headerHeight = measuredHeight(headerView);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		// A negative top margin equal to the header's height hides the header above the top. Every
		// pull, up or down, moves only this margin.
		params.topMargin = -headerHeight;
		addView(headerView, params);
		footerView = new AbListViewFooter(context);
		// Measured now, but added in onFinishInflate so it comes after the inflated children.
		footerHeight = measuredHeight(footerView);
	}

	private static int measuredHeight(View view) {
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The footer goes after the list, below the bottom edge until a pull lifts it into view.
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
		// If several children are AdapterViews, the last one is used; atTop and atEnd need one to
		// be present.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				contentView = (AdapterView<?>) getChildAt(i);
			}
		}
	}

	public AbListViewHeader getHeaderView() {
		return headerView;
	}

	public AbListViewFooter getFooterView() {
		return footerView;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		onHeaderRefreshListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		onFooterLoadListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	/** 刷新完成: hides the header again */
	public void onHeaderRefreshFinish() {
		setHeaderTopMargin(-headerHeight);
		headerView.setState(PullTipView.STATE_NORMAL);
		busy = false;
	}

	/** 加载完成: hides the footer again */
	public void onFooterLoadFinish() {
		// A pull up also moves the header's margin, lifting the list and footer, so finishing a
		// load resets that same margin.
		setHeaderTopMargin(-headerHeight);
		footerView.setState(PullTipView.STATE_NORMAL);
		busy = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = e.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = e.getRawY() - lastY;
			// A move is intercepted only past the touch slop and only if it starts a pull; after
			// that, this view receives the rest of the gesture.
			if (Math.abs(dy) > touchSlop && startsPull(dy)) {
				// Resetting lastY makes the pull count from here, so the slop distance does not
				// jump the header.
				lastY = e.getRawY();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Reached only when no child took the touch, e.g. over an empty list.
			lastY = e.getRawY();
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = e.getRawY() - lastY;
			// A gesture that reached this view without being intercepted, e.g. over an empty list,
			// still has to decide whether it is a pull.
			if (pullState == 0) {
				if (Math.abs(dy) > touchSlop && startsPull(dy)) {
					lastY = e.getRawY();
				}
				return true;
			}
			lastY = e.getRawY();
			// With RESISTANCE 0.5, 40 px of finger movement moves the margin by 20. With a 100 px
			// header, reaching margin 0 (ready) takes 200 px.
			int top = getHeaderTopMargin() + (int) (dy * RESISTANCE);
			if (pullState == PULL_DOWN) {
				// A pull down never moves the margin above its hidden position.
				top = Math.max(top, -headerHeight);
				setHeaderTopMargin(top);
				headerView.setState(top >= 0 ? PullTipView.STATE_READY : PullTipView.STATE_NORMAL);
			} else if (pullState == PULL_UP) {
				// A pull up never moves the margin below its hidden position, so the header stays
				// out of view.
				top = Math.min(top, -headerHeight);
				setHeaderTopMargin(top);
				// With a 100 px header and an 80 px footer, the footer is ready at margin -180 or
				// below.
				footerView.setState(top <= -headerHeight - footerHeight ? PullTipView.STATE_READY
						: PullTipView.STATE_NORMAL);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// pullState is cleared before the listener runs, so a new gesture starts fresh.
			int state = pullState;
			pullState = 0;
			if (state == PULL_DOWN && getHeaderTopMargin() >= 0) {
				headerRefreshing();
			} else if (state == PULL_UP && getHeaderTopMargin() <= -headerHeight - footerHeight) {
				footerLoading();
			} else {
				setHeaderTopMargin(-headerHeight);
			}
			return true;
		}
		return false;
	}

	/** Whether a move of dy starts a pull: down at the list's top, or up at its end. */
	private boolean startsPull(float dy) {
		// While a refresh or load is running, no new pull starts until a finish method clears
		// busy.
		if (busy) {
			return false;
		}
		if (dy > 0 && pullRefreshEnable && onHeaderRefreshListener != null && atTop()) {
			pullState = PULL_DOWN;
			return true;
		}
		if (dy < 0 && onFooterLoadListener != null && atEnd()) {
			pullState = PULL_UP;
			return true;
		}
		return false;
	}

	private boolean atTop() {
		View first = contentView.getChildAt(0);
		// An empty list counts as at the top, but atEnd requires a last child, so an empty list
		// can only be pulled down.
		return first == null || contentView.getFirstVisiblePosition() == 0 && first.getTop() >= contentView.getPaddingTop();
	}

	private boolean atEnd() {
		View last = contentView.getChildAt(contentView.getChildCount() - 1);
		return last != null && contentView.getLastVisiblePosition() == contentView.getCount() - 1
				&& last.getBottom() <= contentView.getHeight() - contentView.getPaddingBottom();
	}

	private void headerRefreshing() {
		// busy is set before the listener runs, so a listener that calls a finish method right
		// away leaves it cleared.
		busy = true;
		setHeaderTopMargin(0);
		headerView.setState(PullTipView.STATE_BUSY);
		onHeaderRefreshListener.onHeaderRefresh(this);
	}

	private void footerLoading() {
		busy = true;
		setHeaderTopMargin(-headerHeight - footerHeight);
		footerView.setState(PullTipView.STATE_BUSY);
		onFooterLoadListener.onFooterLoad(this);
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) headerView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.topMargin = topMargin;
		headerView.setLayoutParams(params);
	}
}
