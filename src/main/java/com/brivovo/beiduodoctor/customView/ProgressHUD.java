/*
 * Builds and shows a centered, lightly dimmed progress dialog in one static call. The box holds
 * either a view the caller supplies or the progress_hud layout with its message. When the window
 * gains focus, the spinner image, if the layout has one, starts turning. The constructor is
 * private, so show is the only way to get an instance, and it returns the dialog already showing
 * for the caller to dismiss.
 */
package com.brivovo.beiduodoctor.customView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.beiduodoctor.R;

/**
 * 进度提示框: a small box with a turning spinner and a message, or with a view the caller gives.
 */
public class ProgressHUD extends Dialog {

	private ProgressHUD(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		ImageView spinner = (ImageView) findViewById(R.id.spinnerImageView);
		// A caller's own content view may have no spinner id, hence the null check; the animation
		// is started again each time focus is gained.
		if (spinner != null && hasFocus) {
			spinner.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.spinner));
		}
	}

	public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		return show(context, message, indeterminate, cancelable, cancelListener, null);
	}

	/**
	 * Shows contentView in the box when it is given, else the spinner with the message.
	 */
	public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener, View contentView) {
		ProgressHUD dialog = new ProgressHUD(context, R.style.ProgressHUD);
		dialog.setTitle("");
		if (contentView != null) {
			dialog.setContentView(contentView);
		} else {
			dialog.setContentView(R.layout.progress_hud);
			((TextView) dialog.findViewById(R.id.message)).setText(message);
		}
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		// 0.2 on the 0 to 1 dim scale darkens what lies behind the box only slightly.
		lp.dimAmount = 0.2f;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		return dialog;
	}
}
