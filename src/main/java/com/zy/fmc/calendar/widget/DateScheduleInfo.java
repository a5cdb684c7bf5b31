package com.zy.fmc.calendar.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * The lessons of one day, and whether the child has leave on it.
 */
public class DateScheduleInfo {

	/**
	 * Never null; lessons are added to the list the getter returns.
	 */
	private final List<Object> dateScheduleItems = new ArrayList<Object>();
	/**
	 * True makes the day's dot red instead of orange.
	 */
	private boolean holidyFlag;

	/** The lessons, each a map of the timetable answer. */
	public List<Object> getDateScheduleItems() {
		return dateScheduleItems;
	}

	public boolean isHolidyFlag() {
		return holidyFlag;
	}

	public void setHolidyFlag(boolean holidyFlag) {
		this.holidyFlag = holidyFlag;
	}
}
