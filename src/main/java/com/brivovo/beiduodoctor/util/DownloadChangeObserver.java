/*
 * Content observer that, whenever the watched download URI changes, re-checks the tracked download
 * through RenlevelDoctorUtils.queryDownloadStatus.
 */
package com.brivovo.beiduodoctor.util;

import android.database.ContentObserver;
import android.os.Handler;

//根据ID监听下载的状态
class DownloadChangeObserver extends ContentObserver {

	public DownloadChangeObserver(Handler handler) {
		super(handler);
	}

	/**
	 * 当所监听的Uri发生改变时，就会回调此方法
	 */
	@Override
	public void onChange(boolean selfChange) {
		RenlevelDoctorUtils.queryDownloadStatus();
	}
}
