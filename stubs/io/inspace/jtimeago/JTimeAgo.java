// Stand-in for jtimeago's JTimeAgo (io.inspace.jtimeago.JTimeAgo), written for this app.
package io.inspace.jtimeago;

import java.util.Date;

/**
 * How long ago a moment was, in words as the chat shows them: "刚刚" under a minute, then
 * minutes, hours, days, months (30 days) and years (365 days). A moment in the future counts as
 * just now.
 */
public class JTimeAgo {

	private final Date date;

	public JTimeAgo(Date date) {
		this.date = date;
	}

	public String getTimeAgo() {
		long seconds = (System.currentTimeMillis() - date.getTime()) / 1000;
		long minutes = seconds / 60;
		long hours = minutes / 60;
		long days = hours / 24;
		if (minutes < 1) {
			return "刚刚";
		} else if (hours < 1) {
			return minutes + "分钟前";
		} else if (days < 1) {
			return hours + "小时前";
		} else if (days < 30) {
			return days + "天前";
		} else if (days < 365) {
			return days / 30 + "个月前";
		}
		return days / 365 + "年前";
	}
}
