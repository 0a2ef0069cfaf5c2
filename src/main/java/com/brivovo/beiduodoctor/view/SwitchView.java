/*
 * Self-drawn toggle: a rounded track coloured by the open flag, with a white knob at the right end
 * when open and the left end when closed. The view listens to its own clicks. A click flips the
 * flag, redraws, then reports the new state; setSwitchStatus changes and redraws without any
 * report.
 */
package com.brivovo.beiduodoctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关: a tap turns it on or off and tells the listener; setSwitchStatus only shows a state.
 */
public class SwitchView extends View implements View.OnClickListener {

	public interface OnSwitchChangeListener {
		void onSwitchChanged(boolean open);
	}

	private static final int ON_COLOR = Color.rgb(0x1e, 0xa8, 0x83);
	private static final int OFF_COLOR = Color.rgb(0xcc, 0xcc, 0xcc);

	private boolean open;
	private OnSwitchChangeListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setSwitchStatus(boolean open) {
		this.open = open;
		invalidate();
	}

	public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		setSwitchStatus(!open);
		// Runs after the flip, so the listener receives the new state.
		listener.onSwitchChanged(open);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Preferred size is 52 x 30 dp, e.g. 104 x 60 px at density 2, unless the parent's spec is
		// exact or smaller.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		float r = h / 2;
		paint.setColor(open ? ON_COLOR : OFF_COLOR);
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(Color.WHITE);
		// The knob centre sits one radius from the end. Its radius is cut by h/10, leaving a
		// margin of a tenth of the height between knob and track edge.
		canvas.drawCircle(open ? w - r : r, r, r - h / 10, paint);
	}
}
