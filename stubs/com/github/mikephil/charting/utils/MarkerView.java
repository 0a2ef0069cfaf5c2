// Stand-in for the old MPAndroidChart API's MarkerView (com.github.mikephil.charting.utils), written for this app.
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;

/**
 * The view a chart draws over the value the user touched, made from a layout. It is measured as
 * soon as it is made, so its size can be read to set its offsets; the offsets move it from the
 * touched point.
 */
public abstract class MarkerView extends RelativeLayout {
	private float xOffset;
	private float yOffset;

	public MarkerView(Context context, int layoutResource) {
		super(context);
		LayoutInflater.from(context).inflate(layoutResource, this, true);
		measureAndLayout();
	}

	public void setOffsets(float xOffset, float yOffset) {
		this.xOffset = xOffset;
		this.yOffset = yOffset;
	}

	/** Shows the touched entry, of the data set at dataSetIndex. */
	public abstract void refreshContent(Entry e, int dataSetIndex);

	/** Draws the marker for the point at (x, y) of the chart's canvas. */
	public void draw(Canvas canvas, float x, float y) {
		measureAndLayout();
		canvas.save();
		canvas.translate(x + xOffset, y + yOffset);
		draw(canvas);
		canvas.restore();
	}

	private void measureAndLayout() {
		measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
	}
}
