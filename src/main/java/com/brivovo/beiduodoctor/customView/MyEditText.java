package com.brivovo.beiduodoctor.customView;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.brivovo.beiduodoctor.customView.emoji.EmoticonUtil;

/**
 * 聊天输入框, which shows the emoji codes typed into it as their pictures.
 */
public class MyEditText extends EditText {

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 在光标处插入表情: the code goes into the text (and so is what gets sent), drawn as its picture.
	 */
	public void setEmojiText(String emojiCode) {
		Editable text = getText();
		// Selection bounds are -1 when there is none, so they are clamped to 0; min and max then
		// order a backward selection before it is replaced.
		int start = Math.max(getSelectionStart(), 0);
		int end = Math.max(getSelectionEnd(), 0);
		text.replace(Math.min(start, end), Math.max(start, end),
				EmoticonUtil.emoji2CharSequence(getContext(), emojiCode, (int) getTextSize(), false));
	}
}
