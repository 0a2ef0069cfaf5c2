package com.renlevel.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The tip above or below a pull list: what letting go will do, and a spinner while it is done.
 */
class PullTipView extends LinearLayout {

	static final int STATE_NORMAL = 0;
	static final int STATE_READY = 1;
	static final int STATE_BUSY = 2;

	private final ProgressBar progressBar;
	private final TextView tipsText;
	private final String[] tips;
	/**
	 * Starts outside 0..2 so the constructor's setState(STATE_NORMAL) is not skipped by the
	 * same-state check.
	 */
	private int state = -1;

	/** tips: the text for the normal, ready and busy states */
	PullTipView(Context context, String... tips) {
		super(context);
		this.tips = tips;
		setGravity(Gravity.CENTER);
		// 12 dp in pixels. At density 2.0 this gives 24 px of padding and a 48 x 48 px spinner.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		addView(progressBar, new LayoutParams(pad * 2, pad * 2));
		tipsText = new TextView(context);
		tipsText.setPadding(pad, 0, 0, 0);
		addView(tipsText);
		setState(STATE_NORMAL);
	}

	void setProgressBarDrawable(Drawable drawable) {
		progressBar.setIndeterminateDrawable(drawable);
	}

	void setState(int state) {
		// Setting the same state again leaves the views untouched.
		if (state == this.state) {
			return;
		}
		this.state = state;
		progressBar.setVisibility(state == STATE_BUSY ? View.VISIBLE : View.GONE);
		// tips is indexed by state, so it needs a text for each of the three states, in the order
		// normal, ready, busy.
		tipsText.setText(tips[state]);
	}
}
