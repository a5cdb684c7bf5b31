package com.zy.fmc.adapter;

import android.content.Context;

import com.zy.fmc.framework.widget.date.ArrayWheelAdapter;

/**
 * The first wheel of a three-level choice (e.g. the course list of a child), one row an entry.
 */
public class CountryAdapter extends ArrayWheelAdapter<Object> {

	/**
	 * Each element of items is one row of the wheel, in array order.
	 */
	public CountryAdapter(Context context, Object[] items) {
		super(context, items);
	}
}
