// Stand-in for AndBase's title bar (com.ab.view.titlebar.AbTitleBar), written for this app.
package com.ab.view.titlebar;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bar across the top of an AbActivity: a logo that takes the user back (it finishes the
 * activity), an optional divider line after it and the title text.
 */
public class AbTitleBar extends LinearLayout {

	private ImageView logoView;
	private ImageView logoLineView;
	private TextView titleTextView;

	public AbTitleBar(final Activity activity) {
		super(activity);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));

		logoView = new ImageView(activity);
		logoView.setVisibility(View.GONE);
		logoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		addView(logoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		logoLineView = new ImageView(activity);
		logoLineView.setVisibility(View.GONE);
		addView(logoLineView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		titleTextView = new TextView(activity);
		titleTextView.setTextColor(Color.WHITE);
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		addView(titleTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public void setTitleText(String text) {
		titleTextView.setText(text);
	}

	public void setLogo(int resId) {
		logoView.setImageResource(resId);
		logoView.setVisibility(View.VISIBLE);
	}

	public void setLogoLine(int resId) {
		logoLineView.setImageResource(resId);
		logoLineView.setVisibility(View.VISIBLE);
	}

	/** Takes a drawable or colour resource. */
	public void setTitleBarBackground(int resId) {
		setBackgroundResource(resId);
	}

	public void setTitleTextMargin(int left, int top, int right, int bottom) {
		LayoutParams lp = (LayoutParams) titleTextView.getLayoutParams();
		lp.setMargins(left, top, right, bottom);
		titleTextView.setLayoutParams(lp);
	}
}
