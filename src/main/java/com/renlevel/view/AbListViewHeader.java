/*
 * The tip shown above a pull list's top, with a header-named setter for its spinner drawable.
 */
package com.renlevel.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 下拉刷新的头部
 */
public class AbListViewHeader extends PullTipView {

	public AbListViewHeader(Context context) {
		// The texts are in state order (normal, ready, busy) to match the state numbers setState
		// uses to pick them.
		super(context, "\u4e0b\u62c9\u5237\u65b0", "\u677e\u5f00\u5237\u65b0", "\u6b63\u5728\u5237\u65b0...");
	}

	public void setHeaderProgressBarDrawable(Drawable drawable) {
		setProgressBarDrawable(drawable);
	}
}
