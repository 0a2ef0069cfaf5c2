/*
 * Fragment base whose onCreateView is final. It stacks the subclass's content view, a loading view
 * and a retry view in one FrameLayout and keeps exactly one of them visible. setResource runs
 * first, so a subclass can supply the image and text of the two state views through the setters.
 * The loading view shows at first, and the subclass switches to content or retry when its load
 * ends. A tap on the retry view shows loading again and calls the listener if one is set.
 */
package com.renlevel.frament;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带加载和重试界面的Fragment: shows a loading view until the subclass calls showContentView, or
 * showRefreshView when loading failed; tapping that view shows the loading view again and calls
 * the AbFragmentOnLoadListener to try once more.
 */
public abstract class AbFragment extends Fragment {

	public interface AbFragmentOnLoadListener {
		void onLoad();
	}

	/**
	 * Zero or null until setResource or a setter fills them.
	 */
	private int loadDrawable;
	private String loadMessage;
	private int refreshDrawable;
	private String refreshMessage;
	private AbFragmentOnLoadListener onLoadListener;

	private View contentView;
	private View loadView;
	private View refreshView;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Must run before stateView, which reads these fields at once; setters called afterwards
		// do not change views already built.
		setResource();
		Context context = getActivity();
		FrameLayout root = new FrameLayout(context);
		contentView = onCreateContentView(inflater, container, savedInstanceState);
		loadView = stateView(context, loadDrawable, loadMessage);
		refreshView = stateView(context, refreshDrawable, refreshMessage);
		refreshView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(loadView);
				if (onLoadListener != null) {
					onLoadListener.onLoad();
				}
			}
		});
		root.addView(contentView);
		root.addView(loadView);
		root.addView(refreshView);
		// Until the subclass calls showContentView or showRefreshView, only the loading view is
		// visible.
		show(loadView);
		return root;
	}

	/**
	 * 创建内容界面
	 */
	public abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	/**
	 * 设置加载和重试界面的图片与文字, called before the content view is made.
	 */
	public void setResource() {
	}

	public void setLoadDrawable(int resId) {
		loadDrawable = resId;
	}

	public void setLoadMessage(String message) {
		loadMessage = message;
	}

	public void setRefreshDrawable(int resId) {
		refreshDrawable = resId;
	}

	public void setRefreshMessage(String message) {
		refreshMessage = message;
	}

	public void setAbFragmentOnLoadListener(AbFragmentOnLoadListener listener) {
		onLoadListener = listener;
	}

	public void showContentView() {
		show(contentView);
	}

	public void showRefreshView() {
		show(refreshView);
	}

	/**
	 * Compares by identity. The three views exist only after onCreateView, so showContentView and
	 * showRefreshView rely on it having run.
	 */
	private void show(View shown) {
		contentView.setVisibility(shown == contentView ? View.VISIBLE : View.GONE);
		loadView.setVisibility(shown == loadView ? View.VISIBLE : View.GONE);
		refreshView.setVisibility(shown == refreshView ? View.VISIBLE : View.GONE);
	}

	private static View stateView(Context context, int drawable, String message) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		ImageView image = new ImageView(context);
		// With no drawable set the id stays 0, and with no message the text is null, giving an
		// empty image and empty text.
		image.setImageResource(drawable);
		layout.addView(image);
		TextView text = new TextView(context);
		text.setText(message);
		text.setGravity(Gravity.CENTER);
		layout.addView(text);
		return layout;
	}
}
