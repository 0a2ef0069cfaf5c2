/*
 * Shows one page of the emoji table as a 7 by 3 grid: the first PAGE_SIZE cells hold emojis and
 * the last cell is a delete key. The page number fixes which slice of the table the grid shows.
 * Taps become emoji or delete callbacks on the listener set from outside, while cells past the end
 * of the table stay blank and do nothing when tapped.
 */
package com.brivovo.beiduodoctor.customView.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.brivovo.beiduodoctor.R;

/**
 * 一页表情: PAGE_SIZE emojis from the table, then a delete key in the last cell.
 */
public class EmojiGrid extends GridView implements AdapterView.OnItemClickListener {

	public static final int COLUMNS = 7;
	public static final int ROWS = 3;
	/**
	 * 7 × 3 = 21 cells with one kept for delete, so each page holds 20 emojis.
	 */
	public static final int PAGE_SIZE = COLUMNS * ROWS - 1;

	public interface OnEmojiItemClickListener {
		/** emojiid is the picture's drawable, emojiName the code to put in the text */
		void onEmojiItemClick(int emojiid, String emojiName);

		void onEmojiDelClick();
	}

	private final int first;
	private final int count;
	private final int cellSize;
	private OnEmojiItemClickListener listener;

	public EmojiGrid(Context context, int page) {
		super(context);
		first = page * PAGE_SIZE;
		// The last page may be short: with 45 codes, page 2 starts at 40 and gets min(20, 5) = 5
		// emojis.
		count = Math.min(PAGE_SIZE, EmoticonUtil.getEmojiCodes(context).length - first);
		// 40 dp converted to pixels, for example 80 px at density 2.
		cellSize = (int) (40 * context.getResources().getDisplayMetrics().density);
		setNumColumns(COLUMNS);
		setStretchMode(STRETCH_COLUMN_WIDTH);
		setGravity(android.view.Gravity.CENTER);
		setAdapter(new EmojiAdapter());
		setOnItemClickListener(this);
	}

	public void setOnEmojiItemClickListener(OnEmojiItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A listener must be set before the first tap, as both branches call it directly.
		if (position == PAGE_SIZE) {
			listener.onEmojiDelClick();
		} else if (position < count) {
			listener.onEmojiItemClick(EmoticonUtil.getEmojiId(getContext(), first + position),
					EmoticonUtil.getEmojiCodes(getContext())[first + position]);
		}
	}

	private class EmojiAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return PAGE_SIZE + 1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView image = convertView != null ? (ImageView) convertView : new ImageView(getContext());
			image.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, cellSize));
			image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			int pad = cellSize / 6;
			image.setPadding(pad, pad, pad, pad);
			// Position 20 is the delete key even on a short page; blank cells clear their image,
			// because a recycled view may still hold an emoji.
			if (position == PAGE_SIZE) {
				image.setImageResource(R.drawable.emoji_del_selector);
			} else if (position < count) {
				image.setImageResource(EmoticonUtil.getEmojiId(getContext(), first + position));
			} else {
				image.setImageDrawable(null);
			}
			return image;
		}
	}
}
