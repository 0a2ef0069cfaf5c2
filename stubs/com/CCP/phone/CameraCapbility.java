// Stand-in for the CCP cloud VoIP SDK's CameraCapbility (com.CCP.phone), which can't be had here.
package com.CCP.phone;

/** One capture size a camera offers, by its index among the camera's sizes. */
public class CameraCapbility {
	public int index;
	public int width;
	public int height;
}
