/*
 * Image-loader displayer that crops the loaded bitmap to a square the size of its shorter side. It
 * paints the centred circle through a shader into a new bitmap, sets that bitmap on the ImageView
 * and returns it.
 */
package com.brivovo.beiduodoctor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/**
 * 圆形头像: shows the largest centred circle of the image.
 */
public class CircleBitmapDisplayer implements BitmapDisplayer {

	@Override
	public Bitmap display(Bitmap bitmap, ImageView imageView, LoadedFrom loadedFrom) {
		Bitmap circle = toCircle(bitmap);
		imageView.setImageBitmap(circle);
		return circle;
	}

	private static Bitmap toCircle(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// ARGB_8888 has an alpha channel, so the corners outside the drawn circle stay
		// transparent.
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// Moves the middle of the image under the circle.
		Matrix m = new Matrix();
		// For example, a 400x300 image gives size 300 and shifts of -50 on x and 0 on y, so source
		// columns 50 to 349 fall under the circle.
		m.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
		shader.setLocalMatrix(m);
		paint.setShader(shader);
		new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return out;
	}
}
