package com.zy.fmc.calendar.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Cycles a few calendar views through many pages, so the calendar can be paged far either way
 * from the middle page.
 */
public class CalendarViewPagerAdapter<V extends View> extends PagerAdapter {

	/**
	 * About 500 pages each way from the middle page.
	 */
	static final int PAGE_COUNT = 1000;

	private final V[] views;

	public CalendarViewPagerAdapter(V[] views) {
		this.views = views;
	}

	public V getCurView(int position) {
		// E.g. 3 views, page 500 → view 2; pages next to each other need different views, so at
		// least 3 with the default one page kept on each side.
		return views[position % views.length];
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		V view = getCurView(position);
		// The reused view may still be attached at an earlier page, and addView throws while a
		// view has a parent.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The views are reused by the pages around the current one.
	}
}
