/*
 * Tests TimeUtil's conversions between server milliseconds and date strings, age in whole years,
 * and the signed difference from now. The default time zone is fixed to Asia/Shanghai before each
 * test and restored afterwards, so other tests keep theirs.
 */
package com.brivovo.beiduodoctor.util;

import static org.junit.Assert.assertEquals;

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
		// The previous default is kept so that restore can put it back.
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
	}

	@After
	public void restore() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void serverMillisecondsBecomeTheDateFormsTheScreensCompare() {
		assertEquals("2023-11-15", TimeUtil.getStrTime(T));
		// changeDateStr turns a yyyy-MM-dd date into an unpadded month and day without the year.
		assertEquals("11\u670818\u65e5", TimeUtil.changeDateStr("2023-11-18"));
		// Parsing the formatted time in the fixed zone gives back the same instant.
		assertEquals(1700000000000L, TimeUtil.parseDateTime("2023-11-15 06:13:20").getTime());
	}

	@Test
	public void agesCountWholeYearsUpToToday() {
		Calendar birth = Calendar.getInstance();
		// Exactly thirty years back gives 30. One day later the birthday has not come yet, so it
		// gives 29. That second call also checks that a date-only string is accepted.
		birth.add(Calendar.YEAR, -30);
		String thirty = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(birth.getTime());
		assertEquals(30, TimeUtil.getAgeByBirthday(thirty));
		birth.add(Calendar.DATE, 1);
		assertEquals(29, TimeUtil.getAgeByBirthday(new SimpleDateFormat("yyyy-MM-dd").format(birth.getTime())));
	}

	@Test
	public void sjcGivesTheSignedDaysHoursAndMinutesFromNow() {
		// 2 days, 3 hours and 10 minutes ago is (2·24+3)·60+10 = 3070 minutes. Each part comes out
		// negative because the time lies in the past.
		long ago = System.currentTimeMillis() - ((2 * 24 + 3) * 60 + 10) * 60000L;
		assertEquals("-2\u5929,-3\u5c0f\u65f6,-10\u5206\u949f",
				TimeUtil.sjc(TimeUtil.TimeStamp2Date(ago, "yyyy-MM-dd HH:mm:ss")));
	}
}
