// Stand-in for the old MPAndroidChart API's LineDataSet (com.github.mikephil.charting.data), written for this app.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/** One line: its entries, its label and how it is drawn (widths and sizes in dp). */
public class LineDataSet {
	private final List<Entry> yVals;
	private final String label;
	private int color = Color.rgb(70, 130, 200);
	private int circleColor = color;
	private float lineWidth = 1f;
	private float circleSize = 3f;

	public LineDataSet(List<Entry> yVals, String label) {
		this.yVals = yVals;
		this.label = label;
	}

	public List<Entry> getYVals() {
		return yVals;
	}

	public String getLabel() {
		return label;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getCircleColor() {
		return circleColor;
	}

	public void setCircleColor(int circleColor) {
		this.circleColor = circleColor;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public float getCircleSize() {
		return circleSize;
	}

	public void setCircleSize(float circleSize) {
		this.circleSize = circleSize;
	}
}
