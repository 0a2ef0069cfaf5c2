// Stand-in for the old MPAndroidChart API's XLabels (com.github.mikephil.charting.utils), written for this app.
package com.github.mikephil.charting.utils;

/** How the labels under the chart are placed. */
public class XLabels {
	private boolean avoidFirstLastClipping;

	/** Keeps the first and last label inside the chart instead of centred on their points. */
	public void setAvoidFirstLastClipping(boolean enabled) {
		avoidFirstLastClipping = enabled;
	}

	public boolean isAvoidFirstLastClippingEnabled() {
		return avoidFirstLastClipping;
	}
}
