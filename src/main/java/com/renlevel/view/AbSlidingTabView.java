/*
 * Builds a vertical layout with a row of text tabs over a ViewPager whose pages are platform
 * fragments. addItemViews appends tabs and fragments in step, so tab i shows page i. Tapping a tab
 * moves the pager and recolours the tabs, and swiping a page recolours them through the
 * page-change listener. The colour and background setters only store values, so they reach tabs on
 * the next selectTab or on tabs added later. setTabPadding, by contrast, changes only the tabs
 * that already exist. FragmentAdapter gathers each pager update into one fragment transaction.
 */
package com.renlevel.view;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动标签: a row of tabs over pages of fragments. Tapping a tab or swiping a page selects both;
 * the selected tab's text takes the select colour.
 */
public class AbSlidingTabView extends LinearLayout {

	private final LinearLayout tabLayout;
	private final ViewPager viewPager;
	private final List<TextView> tabs = new ArrayList<TextView>();
	private final List<Fragment> fragments = new ArrayList<Fragment>();
	private int tabTextColor;
	private int tabSelectColor;
	private int tabBackgroundResource;

	public AbSlidingTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(HORIZONTAL);
		addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		viewPager = new ViewPager(context);
		// The fragments are added into the pager by its id.
		viewPager.setId(View.generateViewId());
		// The context must be an Activity: the cast takes the fragment manager from it, and any
		// other context throws ClassCastException here.
		viewPager.setAdapter(new FragmentAdapter(((Activity) context).getFragmentManager()));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// Zero height with weight 1 lets the pager fill whatever height the tab row leaves.
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public void setTabTextColor(int color) {
		tabTextColor = color;
	}

	public void setTabSelectColor(int color) {
		tabSelectColor = color;
	}

	public void setTabBackgroundResource(int resId) {
		tabBackgroundResource = resId;
	}

	public void setTabLayoutBackgroundResource(int resId) {
		tabLayout.setBackgroundResource(resId);
	}

	public void setTabPadding(int left, int top, int right, int bottom) {
		for (TextView tab : tabs) {
			tab.setPadding(left, top, right, bottom);
		}
	}

	/**
	 * 添加标签和页面, paired by index.
	 */
	public void addItemViews(List<String> tabTexts, List<Fragment> pages) {
		for (int i = 0; i < tabTexts.size(); i++) {
			// position counts every tab added so far, so a second call numbers its tabs after the
			// first call's, just as addAll appends pages after the earlier fragments; tabTexts and
			// pages are expected to be the same length.
			final int position = tabs.size();
			TextView tab = new TextView(getContext());
			tab.setText(tabTexts.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setBackgroundResource(tabBackgroundResource);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
					selectTab(position);
				}
			});
			tabs.add(tab);
			// Zero width with weight 1 on every tab splits the row evenly.
			tabLayout.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		fragments.addAll(pages);
		// The adapter's count reads the fragments list, so the pager must be told it grew before
		// it builds the new pages.
		viewPager.getAdapter().notifyDataSetChanged();
		// Colours the tabs for the page already showing, page 0 after the first call.
		selectTab(viewPager.getCurrentItem());
	}

	/**
	 * Each tab gets its colour and selected flag, so exactly one tab is highlighted, or none if
	 * position is past the last tab.
	 */
	private void selectTab(int position) {
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).setTextColor(i == position ? tabSelectColor : tabTextColor);
			tabs.get(i).setSelected(i == position);
		}
	}

	/** Pages of the platform's fragments, attached while near the current page and detached after. */
	private class FragmentAdapter extends PagerAdapter {

		private final FragmentManager manager;
		/**
		 * One transaction collects every add, attach and detach from an update pass;
		 * instantiateItem and destroyItem open it lazily, and finishUpdate commits it.
		 */
		private FragmentTransaction transaction;

		FragmentAdapter(FragmentManager manager) {
			this.manager = manager;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (transaction == null) {
				transaction = manager.beginTransaction();
			}
			Fragment fragment = fragments.get(position);
			// A fragment added earlier and then detached is attached again instead of being added
			// a second time.
			if (fragment.isAdded()) {
				transaction.attach(fragment);
			} else {
				// New fragments go into the pager through its id, which is why the constructor
				// gives the pager a generated id.
				transaction.add(container.getId(), fragment);
			}
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (transaction == null) {
				transaction = manager.beginTransaction();
			}
			transaction.detach((Fragment) object);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			if (transaction != null) {
				// The commit is allowed after state is saved, and the pending transactions run at
				// once so the fragments' views exist before the pager calls isViewFromObject.
				transaction.commitAllowingStateLoss();
				transaction = null;
				manager.executePendingTransactions();
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page object matches the pager child that is its fragment's view.
			return ((Fragment) object).getView() == view;
		}
	}
}
