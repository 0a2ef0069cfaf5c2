package com.brivovo.beiduodoctor.customView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.brivovo.beiduodoctor.customView.emoji.EmojiGrid;
import com.brivovo.beiduodoctor.customView.emoji.EmoticonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmojiTest {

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

		MyEditText input = new MyEditText(activity, null);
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
