/*
 * Drawable that paints whatever its drawable field holds, starting with a 128 by 128 placeholder
 * image, so that field can later be swapped for a downloaded image.
 */
package com.brivovo.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.brivovo.beiduodoctor.R;

public class URLDrawable extends BitmapDrawable {
	protected Drawable drawable;

	public URLDrawable(Context context) {
		// 设置文本加载前的图片
		setBounds(0, 0, 128, 128);
		drawable = context.getResources().getDrawable(R.drawable.image_placeholder);
		drawable.setBounds(0, 0, 128, 128);
	}

	@Override
	public void draw(Canvas canvas) {
		// override the draw to facilitate refresh function later
		if (drawable != null) {
			drawable.draw(canvas);
		}
	}
}
