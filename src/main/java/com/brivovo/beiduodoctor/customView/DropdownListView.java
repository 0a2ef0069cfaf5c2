/*
 * A plain ListView that defines only the constructor used by layout inflation.
 */
package com.brivovo.beiduodoctor.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 聊天记录列表
 */
public class DropdownListView extends ListView {

	public DropdownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
