package com.zy.fmc.calendar.widget;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A day of the calendars (month 1 to 12); its text form "2016-3-7" is the day key of the
 * timetable and of the leave requests.
 */
public class CustomDate implements Serializable {

	private static final long serialVersionUID = 1L;

	public int year;
	public int month;
	public int day;

	/** Today. */
	public CustomDate() {
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		// Calendar months start at 0; this class keeps 1 to 12.
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DAY_OF_MONTH);
	}

	public CustomDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	/** The same month on another day. */
	public static CustomDate modifiDayForObject(CustomDate date, int day) {
		// day is not checked against the month's length.
		return new CustomDate(date.year, date.month, day);
	}

	Calendar toCalendar() {
		Calendar c = Calendar.getInstance();
		// Clearing zeroes the time fields so only the date is set; an out-of-range day rolls into
		// the next month.
		c.clear();
		c.set(year, month - 1, day);
		return c;
	}

	static CustomDate of(Calendar c) {
		return new CustomDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	boolean isSameDay(CustomDate other) {
		return other != null && year == other.year && month == other.month && day == other.day;
	}

	@Override
	public String toString() {
		// No zero padding, e.g. 2016-3-7; the timetable keys use this same form.
		return year + "-" + month + "-" + day;
	}
}
