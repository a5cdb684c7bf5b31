package com.zy.fmc.util;

import android.os.Bundle;
import android.widget.TextView;

import com.zy.fmc.calendar.widget.CustomDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates of the school services: server times are epoch milliseconds; the app shows them as
 * day, week day and hour range. Weeks run Monday to Sunday in the month grids and calendars.
 */
public class DateUtil {

	private static final long DAY_MS = 24L * 60 * 60 * 1000;
	/**
	 * Indexed by Calendar.DAY_OF_WEEK - 1, so Sunday comes first.
	 */
	private static final String[] WEEK_NAMES = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/** Today, as the timetable tabs read it. */
	public static Calendar calendar = Calendar.getInstance();
	/** Range of the last timetable query; cleared when the timetable tabs open. */
	public static String startQueryDate;
	public static String endQueryDate;

	/** "2016-3-7": the day form of the calendars and of the timetable queries. */
	public static SimpleDateFormat format_Y_M_D = new SimpleDateFormat("yyyy-M-d");
	/**
	 * Zero-padded, as in "2016-03-07", unlike format_Y_M_D.
	 */
	public static SimpleDateFormat format_Y_MM_DD = new SimpleDateFormat("yyyy-MM-dd");
	public static SimpleDateFormat format_Y_MM_DD_HH_SS = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private static SimpleDateFormat format_Y_MM_DD_HH_MM_SS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat format_MM_DD = new SimpleDateFormat("MM-dd");
	private static SimpleDateFormat format_H_M = new SimpleDateFormat("HH:mm");
	private static SimpleDateFormat format_M_D = new SimpleDateFormat("M.d");

	// ---- one-to-one and class lists ----

	/** yyyy-MM-dd */
	public static String one_to_one_getYearMouthDay(long time) {
		return format_Y_MM_DD.format(new Date(time));
	}

	/** MM-dd */
	public static String one_to_one_getMouthDay(long time) {
		return format_MM_DD.format(new Date(time));
	}

	/** 周一 ... 周日 */
	public static String one_to_one_getWeek(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		// Calendar numbers Sunday as 1, so it maps to index 0.
		return WEEK_NAMES[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** HH:mm-HH:mm */
	public static String one_to_one_getHourTime_From_to(long start, long end) {
		return format_H_M.format(new Date(start)) + "-" + format_H_M.format(new Date(end));
	}

	/**
	 * The teacher's name as the timetable shows it; the teacher type and the layout number the
	 * timetable passes along do not change it.
	 */
	public static String one_to_one_getHourTime_From_to(String teacherName, String teacherType, double layout) {
		// The text "null" from the server is also shown as empty.
		return teacherName == null || "null".equals(teacherName) ? "" : teacherName;
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String getYearMouthDayHHMMSS(long time) {
		return format_Y_MM_DD_HH_MM_SS.format(new Date(time));
	}

	/** The day key of the calendars, as CustomDate.toString writes it (yyyy-M-d). */
	public static String getYearMouthDay(Long time) {
		// A null time throws NullPointerException on unboxing.
		return format_Y_M_D.format(new Date(time));
	}

	/** Attendance label of a class lesson: its check-in state, and a transfer or trial mark. */
	public static String checkInState(int checkInState, int flag, boolean withFlag) {
		String state;
		switch (checkInState) {
		case 0:
			state = "未开始";
			break;
		case 1:
			state = "出勤";
			break;
		case 2:
			state = "迟到";
			break;
		case 3:
			state = "请假";
			break;
		case 4:
			state = "旷课";
			break;
		// Any other state gives an empty label. Flags other than 2, 3 and 4 add nothing.
		default:
			state = "";
			break;
		}
		if (withFlag) {
			if (flag == 2) {
				state += "(调入)";
			} else if (flag == 3) {
				state += "(调出)";
			} else if (flag == 4) {
				state += "(试听)";
			}
		}
		return state;
	}

	/** Attendance label of a one-to-one lesson. */
	public static String getIsAttended(int isAttended, boolean isClassList) {
		if (isAttended == 1) {
			return isClassList ? "已上课" : "出勤";
		}
		return isClassList ? "未上课" : "未出勤";
	}

	/**
	 * The default range of the one-to-one history, from three months ago to today, put into the
	 * request as startDate and endDate (yyyy-MM-dd) and shown in the labels when they are given.
	 */
	public static void oneToOneHistoryBundle(Bundle bundle, TextView startView, TextView endView) {
		Calendar c = Calendar.getInstance();
		String end = format_Y_MM_DD.format(c.getTime());
		// Months are subtracted by the calendar, so 31 May gives 28 or 29 February, not a day in
		// March.
		c.add(Calendar.MONTH, -3);
		String start = format_Y_MM_DD.format(c.getTime());
		bundle.putString("startDate", start);
		bundle.putString("endDate", end);
		if (startView != null) {
			startView.setText(start);
		}
		if (endView != null) {
			endView.setText(end);
		}
	}

	/** "2016-3-7" as "2016年3月7日 周一"; other text is returned as it is. */
	public static String leaveReasonDate_String(String date) {
		try {
			// The parse is lenient, so "2016-13-1" reads as 2017-1-1. Text that does not parse
			// comes back unchanged.
			Calendar c = parseDay(date);
			return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日 "
					+ WEEK_NAMES[c.get(Calendar.DAY_OF_WEEK) - 1];
		} catch (Exception e) {
			return date;
		}
	}

	// ---- calendars ----

	public static int getMonthDays(int year, int month) {
		Calendar c = Calendar.getInstance();
		// Cleared so no time-of-day fields remain. month is 1-based here; example: 2016, 2 gives
		// 29.
		c.clear();
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** Monday of the date's week. */
	public static CustomDate getWeekFirstDate(CustomDate date) {
		Calendar c = toCalendar(date);
		// Example: Wednesday 2016-3-9 is day 3, so it goes 2 days back to 2016-3-7.
		c.add(Calendar.DAY_OF_MONTH, -(dayOfWeekFromMonday(c) - 1));
		return new CustomDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	/** Sunday of the date's week. */
	public static CustomDate getWeekLastDate(CustomDate date) {
		Calendar c = toCalendar(date);
		// Example: Wednesday 2016-3-9 goes 4 days on, to Sunday 2016-3-13.
		c.add(Calendar.DAY_OF_MONTH, 7 - dayOfWeekFromMonday(c));
		return new CustomDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	private static Calendar toCalendar(CustomDate date) {
		Calendar c = Calendar.getInstance();
		// clear drops the time of day, so only the date counts. CustomDate months are 1-based.
		c.clear();
		c.set(date.year, date.month - 1, date.day);
		return c;
	}

	/** 1 for Monday to 7 for Sunday. */
	private static int dayOfWeekFromMonday(Calendar c) {
		int d = c.get(Calendar.DAY_OF_WEEK) - 1;
		// Calendar counts Sunday 1 to Saturday 7. Subtracting 1 leaves Sunday at 0, which is moved
		// to 7.
		return d == 0 ? 7 : d;
	}

	// ---- month grid of the legacy timetable (this month, padded to whole weeks) ----

	public static int getYearForStr() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public static int getMouthForStr() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	/** First day of this month, at midnight. */
	public static Date getCalcMonthFirstDay() {
		Calendar c = today();
		c.set(Calendar.DAY_OF_MONTH, 1);
		return c.getTime();
	}

	/** Last day of this month, at midnight. */
	public static Date getCalcMonthEndDay() {
		Calendar c = today();
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return c.getTime();
	}

	public static int getCalcMonthFirstDay_Day() {
		return 1;
	}

	public static int getCalcMonthEndDay_Day() {
		// The length of the current month, for example 29 in February 2016.
		return today().getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** Monday of the week that holds the first day of this month. */
	public static Date getMouthFirstDay_andFirstWeek() {
		Calendar c = today();
		c.set(Calendar.DAY_OF_MONTH, 1);
		// Example: March 2016 starts on a Tuesday, so the grid starts on Monday 29 February.
		c.add(Calendar.DAY_OF_MONTH, -(dayOfWeekFromMonday(c) - 1));
		return c.getTime();
	}

	/** Sunday of the week that holds the last day of this month. */
	public static Date getMouthEndDay_andEndWeek() {
		Calendar c = today();
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		// Example: March 2016 ends on Thursday the 31st, so the grid ends on Sunday 3 April.
		c.add(Calendar.DAY_OF_MONTH, 7 - dayOfWeekFromMonday(c));
		return c.getTime();
	}

	private static Calendar today() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/** Days from the second date to the first, both counted: the same day gives 1. */
	public static int dateDiff(Date to, Date from) {
		// Rounding absorbs days of 23 or 25 hours at clock changes. Example: 1 March to 7 March is
		// 6 days, plus 1 gives 7.
		return (int) Math.round((double) (to.getTime() - from.getTime()) / DAY_MS) + 1;
	}

	public static Date addDays(Date date, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	/** The day title of the month grid: "3.7". */
	public static String getMouthAndDay_toSetDay(Date date) {
		return format_M_D.format(date);
	}

	/** Day of the week of a "yyyy-M-d" day, 1 for Monday to 7 for Sunday. */
	public static int dayForWeek(String day) {
		// Throws IllegalArgumentException when the day does not parse.
		return dayOfWeekFromMonday(parseDay(day));
	}

	/** Week-day name of a "yyyy-M-d" day. */
	public static String dayForWeek_String(String day) {
		return WEEK_NAMES[parseDay(day).get(Calendar.DAY_OF_WEEK) - 1];
	}

	private static Calendar parseDay(String day) {
		try {
			Calendar c = Calendar.getInstance();
			// The shared formatter is lenient. It reads a leading day and ignores any text after
			// it.
			c.setTime(format_Y_M_D.parse(day));
			return c;
		} catch (ParseException e) {
			// Turned into an unchecked exception so callers need no throws clause;
			// leaveReasonDate_String catches it.
			throw new IllegalArgumentException("not a day: " + day, e);
		}
	}
}
