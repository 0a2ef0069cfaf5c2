/*
 * Checks two helpers under Robolectric. FileUtil.openFile must start a view activity for a cached
 * file, with the MIME type taken from the extension in its URL. ImageUtil.getImageFromResource
 * must scale an image down to fit a bound while keeping its aspect ratio.
 */
package com.brivovo.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileAndImageUtilTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aCachedCopyOpensAsTheKindItsUrlNames() {
		Application app = RuntimeEnvironment.getApplication();
		// The cached name has no extension, so the type can only come from the URL. Its upper-case
		// JPG must still map to image/jpeg.
		File cached = new File(folder.getRoot(), "5d41402abc4b2a76");
		FileUtil.openFile(cached, "http://host/file/scan.JPG", app);
		// Robolectric records started activities rather than launching them.
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("image/jpeg", opened.getType());
		assertEquals(cached.getPath(), opened.getData().getPath());
	}

	@Test
	public void chatImagesShrinkToFitKeepingTheirShape() throws Exception {
		File png = folder.newFile("wide.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// For a 400x200 image in a 100x100 bound, the width limits: 100/400 = 0.25, giving 100x50.
		Bitmap fitted = ImageUtil.getImageFromResource(png.getPath(), 100, 100);
		assertEquals(100, fitted.getWidth());
		assertEquals(50, fitted.getHeight());
		// A bound larger than the image leaves it at its own size.
		Bitmap small = ImageUtil.getImageFromResource(png.getPath(), 1000, 1000);
		assertEquals(400, small.getWidth());
	}
}
