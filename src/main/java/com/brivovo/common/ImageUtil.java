package com.brivovo.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public class ImageUtil {

	/**
	 * 读取图片文件, shrunk to fit within maxWidth x maxHeight with its proportions kept (never
	 * enlarged); null if the file is not an image.
	 */
	public static Bitmap getImageFromResource(String path, float maxWidth, float maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		// For example, 4000 x 3000 into 800 x 800 gives scale 0.2 and a target of 800 x 600.
		float scale = Math.min(1f, Math.min(maxWidth / options.outWidth, maxHeight / options.outHeight));
		int width = Math.max(1, Math.round(options.outWidth * scale));
		int height = Math.max(1, Math.round(options.outHeight * scale));
		// Decodes at the largest power of two that stays above the wanted size, to save memory.
		int sample = 1;
		// For that case sample stops at 4 (1000 x 750), since 8 would give 500 wide, below 800.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		// Fresh options clear inJustDecodeBounds so this pass decodes pixels.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
			return bitmap;
		}
		// The sampled decode is only roughly sized; this scales it to exactly width x height with
		// filtering.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
