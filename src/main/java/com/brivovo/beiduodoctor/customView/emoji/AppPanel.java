/*
 * Builds a paged emoji panel. The constructor works out how many pages the emoji table needs,
 * makes one EmojiGrid and one indicator dot per page, and hands the grids to a ViewPager. A page
 * change marks the matching dot as selected. setOnEmojiItemClickListener passes one listener to
 * every grid, so taps are reported only after it has been called.
 */
package com.brivovo.beiduodoctor.customView.emoji;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivovo.beiduodoctor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天的表情面板: pages of EmojiGrid to swipe through, with a dot for each page.
 */
public class AppPanel extends LinearLayout {

	public static final String APP_PANEL_NAME_DEFAULT = "emoji";

	private final List<EmojiGrid> grids = new ArrayList<EmojiGrid>();
	private ViewPager pager;
	private LinearLayout dots;

	public AppPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflate(context, R.layout.app_panel, this);
		pager = (ViewPager) findViewById(R.id.face_viewpager);
		dots = (LinearLayout) findViewById(R.id.face_dots_container);
		// Ceiling division: with 45 codes and a PAGE_SIZE of 20 this gives (45 + 19) / 20 = 3
		// pages, the last holding 5; an empty table gives 0 pages and no dots.
		int pages = (EmoticonUtil.getEmojiCodes(context).length + EmojiGrid.PAGE_SIZE - 1) / EmojiGrid.PAGE_SIZE;
		for (int i = 0; i < pages; i++) {
			grids.add(new EmojiGrid(context, i));
			ImageView dot = new ImageView(context);
			dot.setImageResource(R.drawable.dots);
			dot.setPadding(6, 6, 6, 6);
			dots.addView(dot);
		}
		dots.setGravity(Gravity.CENTER);
		pager.setAdapter(new GridAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
		selectDot(0);
	}

	public void setOnEmojiItemClickListener(EmojiGrid.OnEmojiItemClickListener listener) {
		for (EmojiGrid grid : grids) {
			grid.setOnEmojiItemClickListener(listener);
		}
	}

	/**
	 * 显示某个面板; the emoji panel, APP_PANEL_NAME_DEFAULT, is the only one and opens at its first page.
	 */
	public void switchToPanel(String panelName) {
		// Any other name is ignored and leaves the pager where it is.
		if (APP_PANEL_NAME_DEFAULT.equals(panelName)) {
			pager.setCurrentItem(0);
			selectDot(0);
		}
	}

	public void setPanelGone() {
		setVisibility(View.GONE);
	}

	private void selectDot(int position) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			dots.getChildAt(i).setSelected(i == position);
		}
	}

	private class GridAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return grids.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the grid view itself, so an identity comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Grids are built once and kept in the list, so a page that is destroyed and then made
			// again reuses the same view and its listener.
			container.addView(grids.get(position));
			return grids.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
