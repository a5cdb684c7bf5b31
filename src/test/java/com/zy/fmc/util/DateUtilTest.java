/*
 * Checks the calendar helpers with fixed dates and with the current month. Week bounds are tested
 * on days whose week crosses a month or a year end. The month-grid test takes the grid's first and
 * last day around whatever month is current, and checks their weekdays and span. The lesson-time
 * test builds a local Calendar time, so the formatted strings come out the same in any time zone.
 */
package com.zy.fmc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zy.fmc.calendar.widget.CustomDate;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

/**
 * The week and month rules of the timetable and leave calendars (weeks run Monday to Sunday).
 */
public class DateUtilTest {

	@Test
	public void aWeekRunsFromMondayToSundayAcrossMonthsAndYears() {
		// Wednesday 2016-03-02: the week starts in February (a leap year)
		CustomDate first = DateUtil.getWeekFirstDate(new CustomDate(2016, 3, 2));
		CustomDate last = DateUtil.getWeekLastDate(new CustomDate(2016, 3, 2));
		assertEquals("2016-2-29", first.toString());
		assertEquals("2016-3-6", last.toString());
		// a Sunday is the last day of its own week
		assertEquals("2015-12-28", DateUtil.getWeekFirstDate(new CustomDate(2016, 1, 3)).toString());
		assertEquals("2016-1-3", DateUtil.getWeekLastDate(new CustomDate(2016, 1, 3)).toString());
		// 2016 is divisible by 4 and is not a century year, so its February has 29 days; 2015
		// gives 28.
		assertEquals(29, DateUtil.getMonthDays(2016, 2));
		assertEquals(28, DateUtil.getMonthDays(2015, 2));
	}

	@Test
	public void theMonthGridIsWholeWeeksHoldingTheMonth() {
		Date first = DateUtil.getMouthFirstDay_andFirstWeek();
		Date last = DateUtil.getMouthEndDay_andEndWeek();
		Calendar c = Calendar.getInstance();
		c.setTime(first);
		assertEquals(Calendar.MONDAY, c.get(Calendar.DAY_OF_WEEK));
		// The grid may start before the month's first day but never after it; the end check
		// mirrors this rule.
		assertTrue(!first.after(DateUtil.getCalcMonthFirstDay()));
		c.setTime(last);
		assertEquals(Calendar.SUNDAY, c.get(Calendar.DAY_OF_WEEK));
		assertTrue(!last.before(DateUtil.getCalcMonthEndDay()));
		// the days counted inclusively fill whole weeks
		assertEquals(0, DateUtil.dateDiff(last, first) % 7);
		// dateDiff counts both ends, so a day against itself gives 1, and a Monday to the Sunday
		// of its week gives 7.
		assertEquals(1, DateUtil.dateDiff(first, first));
		// dayForWeek numbers Monday 1 and Sunday 7, unlike Calendar, where SUNDAY is 1.
		assertEquals(1, DateUtil.dayForWeek(DateUtil.format_Y_M_D.format(first)));
		assertEquals(7, DateUtil.dayForWeek(DateUtil.format_Y_M_D.format(last)));
	}

	@Test
	public void lessonTimesAreShownAsDayWeekDayAndHours() {
		Calendar c = Calendar.getInstance();
		// clear() zeroes the seconds and milliseconds, so start is exactly 08:30.
		c.clear();
		c.set(2016, Calendar.MARCH, 7, 8, 30);
		long start = c.getTimeInMillis();
		// 90 minutes after 08:30 gives the 10:00 end expected below.
		long end = start + 90 * 60 * 1000;
		assertEquals("2016-03-07", DateUtil.one_to_one_getYearMouthDay(start));
		assertEquals("03-07", DateUtil.one_to_one_getMouthDay(start));
		assertEquals("周一", DateUtil.one_to_one_getWeek(start));
		assertEquals("08:30-10:00", DateUtil.one_to_one_getHourTime_From_to(start, end));
		assertEquals("2016-3-7", DateUtil.getYearMouthDay(start));
		assertEquals("2016年3月7日 周一", DateUtil.leaveReasonDate_String("2016-3-7"));
		// The last two checks share their first two arguments; only the third decides whether
		// "(调入)" is appended.
		assertEquals("请假", DateUtil.checkInState(3, 1, true));
		assertEquals("出勤(调入)", DateUtil.checkInState(1, 2, true));
		assertEquals("出勤", DateUtil.checkInState(1, 2, false));
	}
}
