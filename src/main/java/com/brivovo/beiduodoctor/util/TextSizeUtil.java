/*
 * Derives a font size from the longer screen side at 5 per 320 pixels, clamped to 15 to 18; 1280
 * gives 20, so 18.
 */
package com.brivovo.beiduodoctor.util;

public class TextSizeUtil {
	public static int getFontSize(int screenWidth,int screenHeight) {
		int fontsize = (int)(5.0f * (screenWidth<=screenHeight?screenHeight:screenWidth) / 320.0f);
		if (fontsize < 15) {
			fontsize = 15;
		}else if (fontsize >= 18) {
			fontsize = 18;
		}
		return fontsize;
	}

}
