/*
 * Holds a private Context field and declares no methods.
 */
package com.brivovo.common;

import android.content.Context;

public class RenlevelDoctorHttpCommon {

	private Context mContext;
}
