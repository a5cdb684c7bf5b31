/*
 * Turns an array into the rows of a wheel. Each row is a centred dark-grey TextView showing the
 * element's String.valueOf text, and the empty row is the same kind of view with no text. Both
 * paths go through row(), which reuses a TextView passed in as the cached view and reapplies size,
 * colour and padding to it.
 */
package com.zy.fmc.framework.widget.date;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a wheel from an array: one line of text each.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private final Context context;
	private final T[] items;
	private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();
	private int textSize = 16;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	/** Text size in sp. */
	public void setTextSize(int textSize) {
		// Only rows built or reused after this call get the new size.
		this.textSize = textSize;
	}

	@Override
	public int getItemsCount() {
		// A null array counts as empty. getItem needs an index from 0 to this count minus one.
		return items == null ? 0 : items.length;
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		TextView tv = row(cachedView);
		// A null element shows as the text "null".
		tv.setText(String.valueOf(items[index]));
		return tv;
	}

	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		TextView tv = row(cachedView);
		tv.setText("");
		return tv;
	}

	private TextView row(View cachedView) {
		TextView tv = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		tv.setTextColor(Color.DKGRAY);
		// Six density-independent pixels converted to screen pixels, so row spacing looks the same
		// on every screen density.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
		tv.setPadding(pad, pad, pad, pad);
		return tv;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}
}
