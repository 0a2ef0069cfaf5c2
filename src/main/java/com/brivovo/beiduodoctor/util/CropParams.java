package com.brivovo.beiduodoctor.util;

import android.graphics.Bitmap;
import android.net.Uri;

import com.brivovo.beiduodoctor.http.HttpUrlConfig;

import java.io.File;

/**
 * 裁剪图片的参数: the crop extras and the file the photo is taken to and cropped into.
 */
public class CropParams {

	private static final String CROP_FILE_NAME = "crop_cache_file.jpg";

	/**
	 * The same file every time, so each photo or crop overwrites the previous one.
	 */
	public Uri uri = Uri.fromFile(new File(HttpUrlConfig.cacheDir, CROP_FILE_NAME));
	public String type = "image/*";
	public String crop = "true";
	public boolean scale = true;
	/**
	 * A 1:1 crop, scaled to 300 x 300.
	 */
	public int aspectX = 1;
	public int aspectY = 1;
	public int outputX = 300;
	public int outputY = 300;
	/**
	 * false: the result is read back from uri, not from the returned intent.
	 */
	public boolean returnData = false;
	public String outputFormat = Bitmap.CompressFormat.JPEG.toString();
	public boolean noFaceDetection = true;
	public boolean scaleUpIfNeeded = true;
}
