package com.brivovo.beiduodoctor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TimeUtilTest {
	// 2023-11-15 06:13:20 in Beijing
	private static final String T = "1700000000000";
	private TimeZone zone;

	@Before
	public void beijing() {
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
	}

	@After
	public void restore() {
		TimeZone.setDefault(zone);
	}

	private static String daysFromToday(int days, String pattern) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		return new SimpleDateFormat(pattern).format(c.getTime());
	}

	@Test
	public void serverMillisecondsBecomeTheDateFormsTheScreensCompare() {
		assertEquals("2023-11-15 06:13:20", TimeUtil.TimeStamp2Date(Long.parseLong(T), "yyyy-MM-dd HH:mm:ss"));
		assertEquals("2023-11-15", TimeUtil.getStrTime(T));
		assertEquals("2023-11-15", TimeUtil.getStrTime3(T));
		assertEquals("2023\u5e7411\u670815\u65e5", TimeUtil.getStrTime1(T));
		assertEquals("2023-11-18", TimeUtil.getDateAfterNDay(T, 3));
		assertEquals("11\u670818\u65e5", TimeUtil.changeDateStr("2023-11-18"));
		assertEquals(1700000000000L, TimeUtil.parseDateTime("2023-11-15 06:13:20").getTime());
	}

	@Test
	public void daysAndAgesCountFromToday() {
		assertEquals(5, TimeUtil.getBetweenDays(daysFromToday(-5, "yyyy-MM-dd")));
		Calendar birth = Calendar.getInstance();
		birth.add(Calendar.YEAR, -30);
		String thirty = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(birth.getTime());
		assertEquals(30, TimeUtil.getOldByBirthday(thirty));
		birth.add(Calendar.DATE, 1);
		assertEquals(29, TimeUtil.getOldByBirthday(new SimpleDateFormat("yyyy-MM-dd").format(birth.getTime())));
		assertTrue(TimeUtil.getOldByBirthday(daysFromToday(400, "yyyy-MM-dd")) < 0);
	}

	@Test
	public void sjcGivesSignedDayHourMinuteFields() {
		long ago = System.currentTimeMillis() - ((2 * 24 + 3) * 60 + 10) * 60000L;
		assertEquals("-2\u5929,-3\u5c0f\u65f6,-10\u5206\u949f",
				TimeUtil.sjc(TimeUtil.TimeStamp2Date(ago, "yyyy-MM-dd HH:mm:ss")));
		long ahead = System.currentTimeMillis() + 5 * 3600000L + 30000L;
		assertEquals("0\u5929,5\u5c0f\u65f6,0\u5206\u949f",
				TimeUtil.sjc(TimeUtil.TimeStamp2Date(ahead, "yyyy-MM-dd HH:mm:ss")));
	}
}
