package com.zy.fmc.calendar.widget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The lessons of one day, and whether the child has leave on it.
 */
public class DateScheduleInfo {

	@SuppressWarnings("rawtypes")
	private final List<Map> dateScheduleItems = new ArrayList<Map>();
	private boolean holidyFlag;

	@SuppressWarnings("rawtypes")
	public List<Map> getDateScheduleItems() {
		return dateScheduleItems;
	}

	public boolean isHolidyFlag() {
		return holidyFlag;
	}

	public void setHolidyFlag(boolean holidyFlag) {
		this.holidyFlag = holidyFlag;
	}
}
