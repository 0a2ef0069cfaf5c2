// Stand-in for the old MPAndroidChart API's Entry (com.github.mikephil.charting.data), written for this app.
package com.github.mikephil.charting.data;

/** One value of a data set, at the x label of index xIndex. */
public class Entry {
	private final float val;
	private final int xIndex;

	public Entry(float val, int xIndex) {
		this.val = val;
		this.xIndex = xIndex;
	}

	public float getVal() {
		return val;
	}

	public int getXIndex() {
		return xIndex;
	}
}
