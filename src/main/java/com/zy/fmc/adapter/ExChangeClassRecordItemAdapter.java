/*
 * Shows a flat list of record maps, one row per map, with two text fields taken from row_1 and
 * row_2. Rows are recycled through a tagged holder, and an empty value is shown as a single space
 * so a reused row is always overwritten. The list is held by reference: getData returns that same
 * list, insertData appends to it and redraws, and refreshData only redraws after outside changes.
 */
package com.zy.fmc.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

public class ExChangeClassRecordItemAdapter extends BaseAdapter {

	private Activity activity;
	private List<Map> list;
	private LayoutInflater mInflater;
	public static String ItemKey_row1 = "row_1";
	public static String ItemKey_row2 = "row_2";

	public ExChangeClassRecordItemAdapter(Activity activity, List<Map> list) {
		super();
		this.activity = activity;
		this.list = list;
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<Map> getData() {
		return list;
	}

	public void insertData(Map item) {
		// Inserting at index size() appends, so the new item becomes the last row.
		list.add(list.size(), item);
		notifyDataSetChanged();
	}

	public void refreshData() {
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		// Reuse the holder of a recycled row; otherwise inflate the record layout and cache both
		// text views in the tag.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.exchange_class_record_listview_item, null);

			viewHolder.exchang_class_record_subject = (TextView) convertView
					.findViewById(R.id.exchang_class_record_subject);
			viewHolder.exchang_class_record_jiang = (TextView) convertView
					.findViewById(R.id.exchang_class_record_jiang);

			convertView.setTag(viewHolder);

		}

		// Raw Map elements are read as Map<String, String>; the helpers only call toString, so
		// non-string values still display.
		Map<String, String> entity = list.get(position);

		String tree_row1 = getItemKey_row1(entity);

		String tree_row2 = getItemKey_row2(entity);

		if (tree_row1 != null) {
			viewHolder.exchang_class_record_subject.setText(tree_row1);
		} else {
			viewHolder.exchang_class_record_subject.setText(" ");
		}
		if (tree_row2 != null) {
			viewHolder.exchang_class_record_jiang.setText(tree_row2);
		} else {
			viewHolder.exchang_class_record_jiang.setText(" ");
		}



		return convertView;
	}

	public class ViewHolder {

		TextView exchang_class_record_subject;
		TextView exchang_class_record_jiang;
	
	}

	/**
	 * Returns null for an empty string, which getView shows as a space; other values become their
	 * toString text.
	 */
	private String getItemKey_row1(Map v) {
		return !"".equals(v.get(ItemKey_row1)) ? v.get(ItemKey_row1).toString()
				: null;
	}

	private String getItemKey_row2(Map v) {
		return !"".equals(v.get(ItemKey_row2)) ? v.get(ItemKey_row2).toString()
				: null;
	}

}
