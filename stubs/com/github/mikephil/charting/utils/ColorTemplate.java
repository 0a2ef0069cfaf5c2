// Stand-in for the old MPAndroidChart API's ColorTemplate (com.github.mikephil.charting.utils), written for this app.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/** Colours for lines that tell each other apart. */
public class ColorTemplate {
	/**
	 * These five colours are not the library's own VORDIPLOM values. Code should rely only on
	 * their being distinct line colours.
	 */
	public static final int[] VORDIPLOM_COLORS = { Color.rgb(70, 130, 200), Color.rgb(110, 180, 80),
			Color.rgb(235, 170, 50), Color.rgb(215, 75, 75), Color.rgb(150, 100, 200) };
}
