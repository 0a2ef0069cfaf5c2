/*
 * Treats a string as having a value unless it is null, empty, or the literal text "null".
 */
package com.brivovo.beiduodoctor.util;

import android.text.TextUtils;

public class EmptyUtil {
	/**
	 * 判断String类型不包括null的值
	 * 有值返回true
	 * @param str
	 * @return
	 */
	public static boolean IsNotEmpty(String str) {
		return !TextUtils.isEmpty(str) && !"null".equals(str);
	}

}
