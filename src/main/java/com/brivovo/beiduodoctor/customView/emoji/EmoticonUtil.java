package com.brivovo.beiduodoctor.customView.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.brivovo.beiduodoctor.R;
import com.brivovo.common.MyApplication;

/**
 * 表情: the codes of R.array.emoji_code, each drawn with the drawable named at the same place in
 * R.array.emoji_code_file.
 */
public class EmoticonUtil {

	private static String[] emojiCodes;
	private static int[] emojiIds;

	/**
	 * 读取表情表
	 */
	public static void initEmoji() {
		load(MyApplication.getContext());
	}

	/**
	 * Loads once per process. Synchronized, so concurrent first calls read the tables only once.
	 */
	static synchronized void load(Context context) {
		if (emojiCodes != null) {
			return;
		}
		Resources res = context.getResources();
		String[] codes = res.getStringArray(R.array.emoji_code);
		// emoji_code_file must be at least as long as emoji_code and kept in the same order: entry
		// i names the picture for code i.
		String[] files = res.getStringArray(R.array.emoji_code_file);
		int[] ids = new int[codes.length];
		for (int i = 0; i < codes.length; i++) {
			ids[i] = res.getIdentifier(files[i], "drawable", context.getPackageName());
		}
		// emojiCodes is the "loaded" flag checked above, so it is set last, after the ids.
		emojiIds = ids;
		emojiCodes = codes;
	}

	static String[] getEmojiCodes(Context context) {
		load(context);
		return emojiCodes;
	}

	static int getEmojiId(Context context, int index) {
		load(context);
		return emojiIds[index];
	}

	/**
	 * 是否含有表情 in the first length characters of text
	 */
	public static boolean containsKeyEmoji(Context context, SpannableString text, int length) {
		// A length past the end of the text is clamped to the text length.
		String s = text.toString().substring(0, Math.min(length, text.length()));
		for (String code : getEmojiCodes(context)) {
			if (s.contains(code)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 把文字中的表情换成图片. size is the picture's side in pixels, -1 for one line of chat text;
	 * alignBaseline sets the pictures on the text's baseline instead of its bottom.
	 */
	public static SpannableString emoji2CharSequence(Context context, String text, int size, boolean alignBaseline) {
		SpannableString span = new SpannableString(text);
		String[] codes = getEmojiCodes(context);
		if (size < 0) {
			// -1 means 20dp, one line of chat text.
			size = (int) (20 * context.getResources().getDisplayMetrics().density);
		}
		for (int i = 0; i < codes.length; i++) {
			// The search resumes after each match, so occurrences never overlap. Every occurrence
			// gets its own span.
			for (int at = text.indexOf(codes[i]); at >= 0; at = text.indexOf(codes[i], at + codes[i].length())) {
				// emojiIds is read directly because getEmojiCodes above has already loaded it.
				Drawable d = context.getResources().getDrawable(emojiIds[i]);
				d.setBounds(0, 0, size, size);
				span.setSpan(new ImageSpan(d, alignBaseline ? ImageSpan.ALIGN_BASELINE : ImageSpan.ALIGN_BOTTOM),
						at, at + codes[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return span;
	}
}
