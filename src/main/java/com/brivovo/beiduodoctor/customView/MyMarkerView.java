/*
 * Marker for MPAndroidChart that shows the tapped entry's value as text. The layout passed in must
 * contain a TextView with id tvContent, or refreshContent fails on a null view.
 */
package com.brivovo.beiduodoctor.customView;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MarkerView;
import com.brivovo.beiduodoctor.R;

/**
 * 健康记录图表上点中的数值提示
 */
public class MyMarkerView extends MarkerView {

	private TextView tvContent;

	public MyMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);
		tvContent = (TextView) findViewById(R.id.tvContent);
	}

	@Override
	public void refreshContent(Entry e, int dataSetIndex) {
		tvContent.setText(String.valueOf(e.getVal()));
	}
}
