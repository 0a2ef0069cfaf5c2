// Stand-in for the old MPAndroidChart API's LineData (com.github.mikephil.charting.data), written for this app.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The x labels of a line chart and the lines drawn over them. */
public class LineData {
	private final List<String> xVals;
	private final List<LineDataSet> dataSets;

	public LineData(List<String> xVals, LineDataSet dataSet) {
		this.xVals = xVals;
		this.dataSets = new ArrayList<LineDataSet>();
		this.dataSets.add(dataSet);
	}

	public LineData(List<String> xVals, List<LineDataSet> dataSets) {
		this.xVals = xVals;
		this.dataSets = dataSets;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public List<LineDataSet> getDataSets() {
		return dataSets;
	}
}
