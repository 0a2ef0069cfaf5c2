// Stand-in for Baidu mobile statistics' SendStrategyEnum (com.baidu.mobstat), which can't be had here.
package com.baidu.mobstat;

/** When the statistics log is sent. */
public enum SendStrategyEnum {
	APP_START
}
