/*
 * Reports whether the package manager lists the camera system feature for this device, returning
 * that answer unchanged.
 */
package com.brivovo.beiduodoctor.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class CameraUtil {
	
	public static boolean checkCameraHardware(Context context) { // 检查设备是否有相机
	    if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){// 这个方法，如果是true，证明有相机，false，表示没有相机。
	        return true;
	    } else {
	    	return false;
	    }
	}
}
