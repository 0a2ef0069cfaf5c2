/*
 * The tip shown below a pull list's end, with a footer-named setter for its spinner drawable.
 */
package com.renlevel.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 上拉加载的底部
 */
public class AbListViewFooter extends PullTipView {

	public AbListViewFooter(Context context) {
		// The three texts go in state order (normal, ready, busy), because PullTipView.setState
		// shows tips[state].
		super(context, "\u4e0a\u62c9\u52a0\u8f7d\u66f4\u591a", "\u677e\u5f00\u52a0\u8f7d\u66f4\u591a", "\u6b63\u5728\u52a0\u8f7d...");
	}

	public void setFooterProgressBarDrawable(Drawable drawable) {
		setProgressBarDrawable(drawable);
	}
}
