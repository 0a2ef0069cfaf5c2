/*
 * Walks the app's startup screens under Robolectric and records each one. It resets the backend,
 * builds the launcher activity, and for each screen prints the visible texts, saves a PNG, and
 * then follows whatever activity that screen started. show renders and dumps one screen, and print
 * walks its view tree. The loop ends at the first screen that starts nothing.
 */
package com.brivovo.beiduodoctor;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import backend.Backend;

/**
 * The start: runs the backend stand-in, then the app in Robolectric from its launcher, FirstActivity,
 * following the screens it opens (splash, then the guide or the login screen); prints what each shows
 * and saves it as target/screen-N.png. Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The reset comes before the first activity is built, so the screens load from freshly
		// seeded data.
		Backend.reset();
		Activity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
		// n numbers the screens from 1 and names each PNG. A null activity, meaning no next intent
		// was started, ends the walk.
		for (int n = 1; activity != null; n++) {
			show(activity, n);
			// Moving the main looper's clock on by two seconds lets delayed posts, such as a timed
			// hand-off, run before the next started intent is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			Intent next = shadowOf(activity).getNextStartedActivity();
			// The next screen is built from the started intent's class name and receives that
			// intent, so its extras are there during setup.
			activity = next == null ? null : Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
	}

	private static void show(Activity activity, int n) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("== screen " + n + ": " + activity.getClass().getSimpleName());
		print(root, "  ");
		// NATIVE graphics mode makes draw produce real pixels. The bitmap takes the decor view's
		// laid-out size, and createBitmap rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screen-" + n + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   saved " + png);
	}

	private static void print(View view, String indent) {
		// A hidden or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Edit fields print in brackets with their text, or their hint when empty. Non-empty
		// clickable texts print in parentheses. Images print only when they have an id, by
		// resource entry name.
		if (view instanceof EditText) {
			EditText edit = (EditText) view;
			System.out.println(indent + "[" + (edit.length() > 0 ? edit.getText() : edit.getHint()) + "]");
		} else if (view instanceof TextView && ((TextView) view).length() > 0) {
			System.out.println(indent + (view.isClickable() ? "(" + ((TextView) view).getText() + ")" : ((TextView) view).getText()));
		} else if (view instanceof ImageView && view.getId() != View.NO_ID) {
			System.out.println(indent + "<image " + view.getResources().getResourceEntryName(view.getId()) + ">");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent);
			}
		}
	}
}
