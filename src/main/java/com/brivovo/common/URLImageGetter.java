/*
 * Html.ImageGetter that resolves img sources for a TextView. Remote http or https sources are
 * looked up in a cache directory under a name built from their MD5 digest. A cached file is
 * decoded at once; otherwise a URLDrawable placeholder is returned while an ImageGetterAsyncTask
 * downloads the file into that cache, decodes it within the size limits, swaps it into the
 * placeholder and requests a new layout of the TextView. Other sources are read as local file
 * paths, with the placeholder image as fallback. The first successful download also posts a
 * message to the optional handler.
 */
package com.brivovo.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.TextView;

import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.http.HttpUrlConfig;
import com.brivovo.beiduodoctor.util.EmptyUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class URLImageGetter implements Html.ImageGetter {

	/**
	 * Message.what sent to the handler after a download, with the url and the local path in its
	 * data bundle.
	 */
	public final static int WHAT_ON_IMAGE_DOWNLOAD_SUCCESS = 2222;

	private Context context;
	private TextView textView;
	private Handler handler;
	/**
	 * Size limits passed to ImageUtil.getImageFromResource each time a file is decoded.
	 */
	private float maxImgWidth;
	private float maxImgHeight;

	public URLImageGetter(Context context, TextView textView, Handler handler,
			float maxImgWidth, float maxImgHeight) {
		this.context = context;
		this.textView = textView;
		this.handler = handler;
		this.maxImgWidth = maxImgWidth;
		this.maxImgHeight = maxImgHeight;
	}

	public static boolean isExistsLocalFileForUrl(String url) {
		String urlhash = getHash(url);
		String localfile = HttpUrlConfig.cacheDir + "/" + urlhash;

		File file = new File(localfile);
		return file.exists();
	}

	/**
	 * Builds the same cache path that getDrawable reads and fetchDrawable writes, without checking
	 * that the file exists.
	 */
	public static String getLocalFileForUrl(String url, String ext) {
		String urlhash = getHash(url);
		String localfile = HttpUrlConfig.cacheDir + "/" + urlhash;
		return localfile;
	}

	@Override
	public Drawable getDrawable(String source) {
		Drawable drawable = null;
		if (source.startsWith("http://") || source.startsWith("https://")) {
			String urlhash = getHash(source);
			String localfile = HttpUrlConfig.cacheDir + "/" + urlhash;

			File file = new File(localfile);
			// A cached file that fails to decode falls through to a fresh download, which
			// overwrites it.
			if (file.exists()) {
				Bitmap image = ImageUtil.getImageFromResource(localfile,
						maxImgWidth, maxImgHeight);

				if (image != null) {

					drawable = new BitmapDrawable(context.getResources(), image);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
					return drawable;
				}
			}
			URLDrawable urlDrawable = new URLDrawable(context);
			// get the actual source
			ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(urlDrawable);

			asyncTask.execute(source);

			// The caller gets the placeholder at once; the task later changes the bounds and inner
			// drawable of this same object.
			return urlDrawable;
		} else {
			// Any other source is treated as a file path, and a missing or undecodable file gets a
			// 128 by 128 placeholder.
			File file = new File(source);
			if (file.exists()) {
				Bitmap image = ImageUtil.getImageFromResource(source,
						maxImgWidth, maxImgHeight);

				if (image != null) {
					drawable = new BitmapDrawable(context.getResources(), image);
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
				} else {
					drawable = MyApplication.getContext().getResources()
							.getDrawable(R.drawable.image_placeholder);
					drawable.setBounds(0, 0, 128, 128);
				}

			} else {
				drawable = MyApplication.getContext()
						.getResources()
						.getDrawable(R.drawable.image_placeholder);
				drawable.setBounds(0, 0, 128, 128);
			}

			return drawable;
		}

	}

	/**
	 * The name is the hex form of the MD5 digest read as a signed BigInteger, so it has no leading
	 * zeros and can begin with '-'. An empty url maps to an empty name, and the url itself is kept
	 * if MD5 is unavailable.
	 */
	private static String getHash(String url) {
		String s = url;
		try {
			if (EmptyUtil.IsNotEmpty(url)) {
				MessageDigest digest = java.security.MessageDigest
						.getInstance("MD5");
				digest.update(url.getBytes());
				s = new BigInteger(digest.digest()).toString(16);
			} else {
				s = "";
			}
		} catch (NoSuchAlgorithmException e) {

		}

		return s;
	}

	public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {

		URLDrawable urlDrawable;

		public ImageGetterAsyncTask(URLDrawable d) {
			this.urlDrawable = d;
		}

		@Override
		protected Drawable doInBackground(String... params) {
			String source = params[0];
			return fetchDrawable(source);
		}

		@Override
		protected void onPostExecute(Drawable result) {
			// A failed download returns null, which leaves the placeholder in place.
			if (result != null) {
				// set the correct bound according to the result from HTTP call
				urlDrawable.setBounds(0, 0, result.getIntrinsicWidth(),
						result.getIntrinsicHeight());

				// change the reference of the current drawable to the result
				// from the HTTP call
				urlDrawable.drawable = result;

				// redraw the image by invalidating the container
				URLImageGetter.this.textView.requestLayout();
			}
		}

		/**
		 * Get the Drawable from URL
		 */
		public Drawable fetchDrawable(String urlString) {
			Drawable drawable = null;
			try {

				InputStream is = fetch(urlString);

				String urlhash = getHash(urlString);

				String localfile = HttpUrlConfig.cacheDir + "/" + urlhash;

				OutputStream out = new FileOutputStream(localfile);

				// Copies the response body to the cache file in 1024-byte chunks, then decodes
				// from that file.
				byte buf[] = new byte[1024];
				int len;
				while ((len = is.read(buf)) != -1)
					out.write(buf, 0, len);

				out.flush();
				out.close();

				Bitmap image = ImageUtil.getImageFromResource(localfile,
						maxImgWidth, maxImgHeight);

				drawable = new BitmapDrawable(context.getResources(), image);

				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());

				if (handler != null) {
					Message msg = Message.obtain(handler);
					msg.what = URLImageGetter.WHAT_ON_IMAGE_DOWNLOAD_SUCCESS;
					Bundle b = new Bundle();

					b.putString("url", urlString);
					b.putString("local", localfile);

					msg.setData(b);
					msg.sendToTarget();
					// Clearing the handler means only the first successful download of this getter
					// sends the message, and later ones skip it.
					handler = null;
				}

				return drawable;
			} catch (Exception e) {
				drawable = null;
			}
			return drawable;
		}

		private InputStream fetch(String urlString)
				throws MalformedURLException, IOException {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet request = new HttpGet(urlString);
			HttpResponse response = httpClient.execute(request);
			return response.getEntity().getContent();
		}
	}
}
