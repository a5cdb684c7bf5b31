/*
 * Generic row adapter whose subclasses supply each row's text through getItemText. refreshData
 * replaces the entries and the chosen index together. The row at selectIndex is drawn blue and the
 * others dark gray.
 */
package com.zy.fmc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zy.fmc.adapter.entity.SpinnerEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a drop-down choice (which child a screen shows): one line of text each, the chosen
 * one marked.
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	/** Told which entry was chosen. */
	public interface IOnItemSelectListener {
		void onItemClick(SpinnerEntity sn, View view);
	}

	private final Context context;
	private List<T> items = new ArrayList<T>();
	/**
	 * -1 means nothing is chosen, so no row matches it.
	 */
	private int selectIndex = -1;

	public AbstractSpinerAdapter(Context context) {
		this.context = context;
	}

	public void refreshData(List<T> items, int selectIndex) {
		// A null list becomes an empty one, so getCount returns 0.
		this.items = items != null ? items : new ArrayList<T>();
		this.selectIndex = selectIndex;
		notifyDataSetChanged();
	}

	/** The text a row shows for the entry. */
	protected abstract String getItemText(T item);

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are. The text and color are set on every call because a
		// reused row still carries the previous row's color.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
			tv.setPadding(pad, pad, pad, pad);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		}
		tv.setText(getItemText(getItem(position)));
		tv.setTextColor(position == selectIndex ? Color.rgb(0x2a, 0x9d, 0xe8) : Color.DKGRAY);
		return tv;
	}
}
