package com.zy.fmc.calendar.widget;

import android.support.v4.view.ViewPager;

/**
 * Turns the calendar a month (or week) on or back as the pager is swiped.
 */
public class CalendarViewPagerLisenter implements ViewPager.OnPageChangeListener {

	/** Which way the calendar was turned: LEFT back, RIGHT on, NO_SILDE not at all. */
	public enum SildeDirection {
		LEFT, RIGHT, NO_SILDE
	}

	private final CalendarViewPagerAdapter<CalendarView> adapter;
	/**
	 * -1 until the first scroll or selection gives a starting page.
	 */
	private int currentPosition = -1;

	public CalendarViewPagerLisenter(CalendarViewPagerAdapter<CalendarView> adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPageSelected(int position) {
		// The first selection only records the page; nothing is turned.
		if (currentPosition >= 0 && position != currentPosition) {
			CalendarView previous = adapter.getCurView(currentPosition);
			CalendarView current = adapter.getCurView(position);
			// Only the sign matters: a jump of several pages still turns one month or week.
			SildeDirection direction = position > currentPosition ? SildeDirection.RIGHT : SildeDirection.LEFT;
			current.turnFrom(previous, direction);
		}
		currentPosition = position;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Records the starting page, so the first swipe has a previous view to turn from.
		if (currentPosition < 0) {
			currentPosition = position;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
