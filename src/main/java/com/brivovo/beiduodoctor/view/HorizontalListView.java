/*
 * AdapterView that creates one child per adapter row, measures each at its natural width and lays
 * them out in a single row shifted left by a scroll offset. A GestureDetector sees every touch in
 * dispatchTouchEvent. A drag adds its distance to offset and requests layout, and onLayout clamps
 * offset to the scrollable range before placing children. A long press finds the child under the
 * finger and reports it to the item long-click listener. Children are not recycled; fill rebuilds
 * all of them when the adapter's count and the child count differ.
 */
package com.brivovo.beiduodoctor.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表: the adapter's rows side by side, dragged sideways; a long press on a row goes to the
 * item long-click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/**
	 * Pixels of content scrolled off the left edge; onLayout keeps it between 0 and total child
	 * width minus view width.
	 */
	private int offset;
	private final GestureDetector gesture;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true lets dispatchTouchEvent report the down event as handled, so the
				// rest of the gesture is delivered to this view.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, so dragging left raises offset
				// and reveals later rows.
				offset += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				int position = positionAt(e);
				if (position >= 0) {
					// The child index serves as the adapter position; this holds because fill adds
					// exactly one child per row, in order.
					getOnItemLongClickListener().onItemLongClick(HorizontalListView.this, getChildAt(position),
							position, adapter.getItemId(position));
				}
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		offset = 0;
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private void fill() {
		int count = adapter == null ? 0 : adapter.getCount();
		// When the counts match, the existing children are kept as they are, even if the adapter's
		// data has changed.
		if (getChildCount() == count) {
			return;
		}
		removeAllViewsInLayout();
		for (int i = 0; i < count; i++) {
			View child = adapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		fill();
		int height = 0;
		// Children may be as tall as this view allows (AT_MOST), or unbounded when the parent
		// gives no limit. Width is always unbounded, so each child takes its natural width.
		int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		// Width follows the parent's spec rather than the children, because content wider than the
		// view is scrolled. Height is the tallest child, resolved against the spec.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		fill();
		int total = 0;
		for (int i = 0; i < getChildCount(); i++) {
			total += getChildAt(i).getMeasuredWidth();
		}
		// Example: children totalling 900 px in a 400 px view allow offset 0 to 500. When content
		// is narrower than the view the upper bound goes negative, and max pins offset to 0.
		offset = Math.max(0, Math.min(offset, total - (right - left)));
		int x = -offset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = gesture.onTouchEvent(ev);
		// The detector sees the event first, then children receive it as usual; the event counts
		// as handled if either took it.
		return super.dispatchTouchEvent(ev) || handled;
	}

	private int positionAt(MotionEvent e) {
		Rect rect = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).getHitRect(rect);
			// Hit rects are in this view's coordinates and already shifted by offset, the same
			// space as MotionEvent getX and getY.
			if (rect.contains((int) e.getX(), (int) e.getY())) {
				return i;
			}
		}
		return -1;
	}
}
