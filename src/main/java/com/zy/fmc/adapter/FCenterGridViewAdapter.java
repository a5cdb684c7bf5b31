/*
 * Shows a list of area maps held by reference. The caller changes that list itself and then calls
 * refreshData. Each cell is one centered, single-line TextView showing areaName, or empty text
 * when it is missing.
 */
package com.zy.fmc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * The areas of the chosen city in one row above the list of campuses (areaName of each).
 */
public class FCenterGridViewAdapter extends BaseAdapter {

	private final Context context;
	private final List<Map<String, Object>> areas;

	public FCenterGridViewAdapter(Context context, List<Map<String, Object>> areas) {
		this.context = context;
		this.areas = areas;
	}

	/** The list of areas was changed in place. */
	public void refreshData() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return areas.size();
	}

	@Override
	public Object getItem(int position) {
		return areas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is a TextView. Every attribute is set again
		// below, so nothing carries over from its earlier row.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
		tv.setPadding(pad, pad, pad, pad);
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine(true);
		tv.setTextColor(Color.DKGRAY);
		Object name = areas.get(position).get("areaName");
		tv.setText(name == null ? "" : name.toString());
		return tv;
	}
}
