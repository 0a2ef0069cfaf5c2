/*
 * Screen that hosts two swipeable tab pages of friend fragments under a fixed title, with a back
 * button that finishes the activity. onCreate registers the activity with the application,
 * inflates the layout and wires the title. It then builds the tab view, pairing labels with
 * fragments by index. The static helper getdate turns a timestamp string into either a
 * relative-time text or a date.
 */
package com.brivovo.beiduodoctor.friend;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renlevel.aActivity.AbActivity;
import com.renlevel.view.AbSlidingTabView;
import com.brivovo.beiduodoctor.R;
import com.brivovo.beiduodoctor.util.TimeUtil;
import com.brivovo.common.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class MyFriend_Activity extends AbActivity {

	private ImageView	right_btn;
	private TextView	cententitle;
	private ImageView	back_btn;

	private AbSlidingTabView	mAbSlidingTabView;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.tab_top);
		// This must follow setContentView, because initViewTitle looks up views in this layout and
		// would get null before it.
		initViewTitle();
		// 获取滑动标签视图
		mAbSlidingTabView = (AbSlidingTabView) findViewById(R.id.mAbSlidingTabView);
		mAbSlidingTabView.getViewPager().setOffscreenPageLimit(0);
		// 初始化视图列表
		MyFriend_MSG_Fragment page1 = new MyFriend_MSG_Fragment();
		MyFriend_INFO_Fragment page2 = new MyFriend_INFO_Fragment();

		// 将要分页显示的View装入数组中
		List<Fragment> mFragments = new ArrayList<Fragment>();
		mFragments.add(page1);
		mFragments.add(page2);

		// 头部的所有标签
		ArrayList<String> tabTexts = new ArrayList<String>();
		// Labels pair with mFragments by index, so the first label names page1 and the second
		// names page2. Keep both lists in the same order.
		tabTexts.add("\u6211\u7684\u597d\u53cb\u6d88\u606f");
		tabTexts.add("\u6211\u7684\u597d\u53cb");

		// 修改颜色
		mAbSlidingTabView.setTabTextColor(Color.BLACK);
		mAbSlidingTabView.setTabSelectColor(Color.rgb(0x1e, 0xa8, 0x83));
		mAbSlidingTabView.setTabBackgroundResource(R.drawable.lj_tab_bg);
		mAbSlidingTabView.setTabLayoutBackgroundResource(R.drawable.lj_slide_top);

		// 将上面的内容放到滑动切换Item中
		mAbSlidingTabView.addItemViews(tabTexts, mFragments);

		mAbSlidingTabView.setTabPadding(20, 8, 20, 8);

	}

	@Override
	protected void onStart(){
		super.onStart();
	}
	// 顶部恒定标题和返回按钮
	public void initViewTitle() {

		back_btn = (ImageView) findViewById(R.id.back_btn);
		cententitle = (TextView) findViewById(R.id.cententitle);

		cententitle.setText("\u514d\u8d39\u54a8\u8be2");

		back_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});

	}

	/**
	 * 将时间戳转换为相对现在的时间描述（xx前 / xx后），无法区分时返回日期
	 */
	public static String getdate(String Stime) {
		String time;
		String tiemdate;
		String timedateY;
		// Stime must parse as a decimal long; anything else throws a NumberFormatException that
		// this method does not catch.
		time = TimeUtil.TimeStamp2Date(Long.parseLong(Stime), "yyyy-MM-dd HH:mm:ss");
		tiemdate = TimeUtil.TimeStamp2Date(Long.parseLong(Stime), "HH:mm:dd");
		timedateY = TimeUtil.TimeStamp2Date(Long.parseLong(Stime), "yyyy-MM-dd");

		String[] str = TimeUtil.sjc(time).split(",");

		if (str.length > 0) {
			if (str[0].substring(0, 1).equals("-")) {
				tiemdate = str[0].substring(1, str[0].length()) + "\u524d";
			} else if (str[0].substring(0, 1).equals("0")) {
				if (str.length > 1) {
					// An empty part makes substring(0, 1) throw a StringIndexOutOfBoundsException.
					if (str[1].substring(0, 1).equals("-")) {
						tiemdate = str[1].substring(1, str[1].length()) + "\u524d";
					} else if (str[1].substring(0, 1).equals("0")) {
						if (str.length > 2) {
							if (str[2].substring(0, 1).equals("-")) {
								tiemdate = str[2].substring(1, str[2].length()) + "\u524d";
							} else if (!str[2].substring(0, 1).equals("0")) {
								tiemdate = str[2].substring(0, str[2].length()) + "\u540e";
							}
						}
					} else {
						tiemdate = str[1].substring(0, str[1].length()) + "\u540e";
					}
				} else {
					// A single part starting with "0" falls back to the yyyy-MM-dd date. When two
					// or three parts all start with "0", the HH:mm:dd text set above is kept.
					tiemdate = timedateY;
				}

			} else {
				tiemdate = str[0].substring(0, str[0].length()) + "\u540e";
			}
		} else {
			tiemdate = "";
		}

		return tiemdate;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the page to StatService on every resume; onPause below reports the matching
		// pause.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
