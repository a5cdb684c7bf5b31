package com.zy.fmc.calendar.widget;

import java.util.HashMap;
import java.util.Map;

/**
 * The lessons of one month, by day key (CustomDate.toString).
 */
public class MonthScheduleInfo {

	/**
	 * Never null; filled in place through the getter.
	 */
	private final Map<String, DateScheduleInfo> monthScheduleInfoMap = new HashMap<String, DateScheduleInfo>();

	public Map<String, DateScheduleInfo> getMonthScheduleInfoMap() {
		return monthScheduleInfoMap;
	}
}
