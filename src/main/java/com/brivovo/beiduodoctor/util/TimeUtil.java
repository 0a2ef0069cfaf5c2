package com.brivovo.beiduodoctor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具. The server's times are milliseconds since the epoch: a long for TimeStamp2Date, the
 * server's string as it came for getStrTime* and getDateAfterNDay*.
 */
public class TimeUtil {

	private static final String DATE = "yyyy-MM-dd";
	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	private static String format(Date date, String pattern) {
		// A new formatter on each call, because SimpleDateFormat must not be shared between
		// threads. Locale.CHINA keeps the output the same whatever the device language. The
		// device's time zone applies.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	private static Date parse(String text, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
	}

	/** 毫秒数字符串转成日期 */
	private static Date fromMillis(String millis) {
		// Surrounding spaces are allowed. Text that is not a whole number throws
		// NumberFormatException to the caller.
		return new Date(Long.parseLong(millis.trim()));
	}

	/**
	 * 毫秒时间戳转成指定格式的时间
	 */
	public static String TimeStamp2Date(long timestamp, String pattern) {
		return format(new Date(timestamp), pattern);
	}

	/**
	 * 毫秒数转成日期 yyyy-MM-dd
	 */
	public static String getStrTime(String millis) {
		return format(fromMillis(millis), DATE);
	}

	/**
	 * 毫秒数转成日期 yyyy年MM月dd日
	 */
	public static String getStrTimeChinese(String millis) {
		return format(fromMillis(millis), "yyyy\u5e74MM\u6708dd\u65e5");
	}

	/**
	 * 开始日期(毫秒数)之后n天的日期 yyyy-MM-dd
	 */
	public static String getDateAfterNDay(String millis, int n) {
		return format(getDateAfterNDayAsDate(millis, n), DATE);
	}

	/**
	 * 开始日期(毫秒数)之后n天的日期
	 */
	public static Date getDateAfterNDayAsDate(String millis, int n) {
		Calendar c = Calendar.getInstance();
		c.setTime(fromMillis(millis));
		c.add(Calendar.DATE, n);
		return c.getTime();
	}

	/**
	 * 日期 yyyy-MM-dd 到今天的天数, negative for a date still to come; -1 if it is not a date.
	 */
	public static int getBetweenDays(String date) {
		try {
			Calendar from = Calendar.getInstance();
			from.setTime(parse(date, DATE));
			Calendar today = Calendar.getInstance();
			// Today's midnight, compared with the parsed date, which is also at midnight. Two days
			// ago gives 172800000 / 86400000 = 2.
			today.set(Calendar.HOUR_OF_DAY, 0);
			today.set(Calendar.MINUTE, 0);
			today.set(Calendar.SECOND, 0);
			today.set(Calendar.MILLISECOND, 0);
			// Rounded, so a day that is 23 or 25 hours long across a clock change still counts as one.
			return Math.round((today.getTimeInMillis() - from.getTimeInMillis()) / 86400000f);
		} catch (ParseException e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * 日期 yyyy-MM-dd 转成 MM月dd日
	 */
	public static String changeDateStr(String date) {
		try {
			return format(parse(date, DATE), "MM\u6708dd\u65e5");
		} catch (ParseException e) {
			// Text that is not a date comes back unchanged.
			return date;
		}
	}

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getDateTime() {
		return format(new Date(), DATE_TIME);
	}

	/**
	 * 当前时间, in the given pattern
	 */
	public static String getDayTime(String pattern) {
		return format(new Date(), pattern);
	}

	/**
	 * yyyy-MM-dd HH:mm:ss 转成时间; now if the text is not such a time.
	 */
	public static Date parseDateTime(String dateTime) {
		try {
			return parse(dateTime, DATE_TIME);
		} catch (Exception e) {
			// Catches every Exception, so null text also gives now.
			return new Date();
		}
	}

	/**
	 * 根据生日 (yyyy-MM-dd, any time after it is ignored) 算年龄: whole years up to today, negative
	 * for a birthday in the future, 0 if it is not a date.
	 */
	public static int getAgeByBirthday(String birthday) {
		try {
			Calendar birth = Calendar.getInstance();
			birth.setTime(parse(birthday, DATE));
			Calendar now = Calendar.getInstance();
			// Starts from the year difference and takes one off below if this year's birthday is
			// still to come, e.g. 30 becomes 29.
			int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
			// Not yet had this year's birthday.
			if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
					|| now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
					&& now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
				age--;
			}
			return age;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 时间差: how far a time (yyyy-MM-dd HH:mm:ss) lies from now, as "天,小时,分钟" fields such as
	 * "-2天,-3小时,-10分钟" (past, each field negative) or "0天,5小时,0分钟" (future). Every field
	 * carries the same sign, so the first one that is not zero tells the direction.
	 */
	public static String sjc(String dateTime) {
		long diff;
		try {
			diff = parse(dateTime, DATE_TIME).getTime() - System.currentTimeMillis();
		} catch (ParseException e) {
			// Text that is not such a time gives "0天,0小时,0分钟".
			diff = 0;
		}
		// Java division truncates toward zero, so all three fields keep the sign of diff. Minus 2
		// days 3 hours 10 minutes gives -2, -3 and -10.
		long days = diff / 86400000L;
		long hours = diff % 86400000L / 3600000L;
		// Seconds are dropped: 90 seconds gives 1 minute, and -90 seconds gives -1.
		long minutes = diff % 3600000L / 60000L;
		return days + "\u5929," + hours + "\u5c0f\u65f6," + minutes + "\u5206\u949f";
	}
}
