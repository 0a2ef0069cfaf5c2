package com.brivovo.beiduodoctor.customView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovo.beiduodoctor.customView.emoji.EmojiGrid;
import com.brivovo.beiduodoctor.customView.emoji.EmoticonUtil;
import com.brivovo.beiduodoctor.view.SwitchView;
import com.renlevel.view.AbSlidingTabView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedViewsTest {

	public static class Page extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			TextView text = new TextView(getActivity());
			text.setText(getArguments().getString("t"));
			return text;
		}
	}

	private static Fragment page(String text) {
		Fragment f = new Page();
		Bundle b = new Bundle();
		b.putString("t", text);
		f.setArguments(b);
		return f;
	}

	@Test
	public void slidingTabsShowTheFragmentOfTheTabTapped() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AbSlidingTabView tabs = new AbSlidingTabView(activity, null);
		activity.setContentView(tabs);
		List<Fragment> pages = new ArrayList<Fragment>(Arrays.asList(page("one"), page("two"), page("three")));
		tabs.addItemViews(new ArrayList<String>(Arrays.asList("1", "2", "3")), pages);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(pages.get(0).getView());
		LinearLayout tabRow = (LinearLayout) tabs.getChildAt(0);
		tabRow.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, tabs.getViewPager().getCurrentItem());
		assertEquals("three", ((TextView) pages.get(2).getView()).getText().toString());
		assertTrue(tabRow.getChildAt(2).isSelected());
	}

	@Test
	public void switchReportsTapsButNotTheStateItIsGiven() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SwitchView switchView = new SwitchView(activity);
		final List<Boolean> reported = new ArrayList<Boolean>();
		switchView.setOnSwitchChangeListener(open -> reported.add(open));
		switchView.setSwitchStatus(true);
		assertTrue(reported.isEmpty());
		switchView.performClick();
		switchView.performClick();
		assertEquals(Arrays.asList(false, true), reported);
	}

	@Test
	public void emojiCodesShowAsPicturesAndAGridTapTypesOneAtTheCursor() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String smile = activity.getResources().getStringArray(com.brivovo.beiduodoctor.R.array.emoji_code)[0];
		Spanned text = EmoticonUtil.emoji2CharSequence(activity, "hi" + smile + "!", -1, false);
		ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
		assertEquals(1, spans.length);
		assertEquals(2, text.getSpanStart(spans[0]));
		assertTrue(EmoticonUtil.containsKeyEmoji(activity, new android.text.SpannableString("a" + smile), 3));
		assertFalse(EmoticonUtil.containsKeyEmoji(activity, new android.text.SpannableString("plain"), 5));

		MyEditText input = new MyEditText(activity);
		input.setText("ab");
		input.setSelection(1);
		EmojiGrid grid = new EmojiGrid(activity, 0);
		grid.setOnEmojiItemClickListener(new EmojiGrid.OnEmojiItemClickListener() {
			@Override
			public void onEmojiItemClick(int emojiid, String emojiName) {
				input.setEmojiText(emojiName);
			}

			@Override
			public void onEmojiDelClick() {
			}
		});
		grid.performItemClick(null, 0, 0);
		assertEquals("a" + smile + "b", input.getText().toString());
		assertEquals(1, input.getText().getSpans(0, input.length(), ImageSpan.class).length);
	}
}
