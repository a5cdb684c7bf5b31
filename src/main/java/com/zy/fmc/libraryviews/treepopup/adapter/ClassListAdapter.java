package com.zy.fmc.libraryviews.treepopup.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One list of the three-level popup: a line of text an entry, the chosen one highlighted. The
 * adapter shows the list it was given as that list changes.
 */
abstract class ClassListAdapter<T> extends BaseAdapter {

	private final Context context;
	private final List<T> list;
	private int selectedPosition = -1;

	ClassListAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	abstract String nameOf(T item);

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
			tv.setPadding(pad, pad, pad, pad);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}
		tv.setText(nameOf(getItem(position)));
		boolean selected = position == selectedPosition;
		tv.setTextColor(selected ? Color.rgb(0x2a, 0x9d, 0xe8) : Color.DKGRAY);
		tv.setBackgroundColor(selected ? Color.WHITE : Color.rgb(0xf2, 0xf2, 0xf2));
		return tv;
	}
}
