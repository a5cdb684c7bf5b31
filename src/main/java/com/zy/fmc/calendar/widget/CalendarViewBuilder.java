package com.zy.fmc.calendar.widget;

import android.content.Context;

/**
 * Makes the calendar views a pager cycles through.
 */
public class CalendarViewBuilder {

	/**
	 * @param style 0 month views, 1 week views
	 */
	public CalendarView[] createMassCalendarViews(Context context, int count, int style, CalendarView.CallBack callBack) {
		// count must be at least 1, or the adapter's position % length throws.
		CalendarView[] views = new CalendarView[count];
		for (int i = 0; i < count; i++) {
			views[i] = new CalendarView(context, style, callBack);
		}
		return views;
	}
}
