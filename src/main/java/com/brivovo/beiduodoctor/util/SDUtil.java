/*
 * Delegates the external-storage check to CCPUtil.isExistExternalStore.
 */
package com.brivovo.beiduodoctor.util;

/**
 * SD卡工具
 */
public class SDUtil {

	/**
	 * 是否有SD卡(外部存储已挂载)
	 */
	public static boolean hasSDCard() {
		return CCPUtil.isExistExternalStore();
	}
}
