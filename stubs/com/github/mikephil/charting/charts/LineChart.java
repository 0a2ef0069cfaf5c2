// Stand-in for the old MPAndroidChart API's LineChart (com.github.mikephil.charting.charts), written for this app.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

/** A chart of lines, for a layout; BarLineChartBase holds and draws them. */
public class LineChart extends BarLineChartBase {

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
