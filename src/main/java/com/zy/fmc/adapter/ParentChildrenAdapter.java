/*
 * Backs a list view of people held as maps, and each row shows the value under the "fullName" key.
 * The adapter reads the very list it was given, so changes made through getData or insertData
 * appear once the view is notified. getView inflates a row only when none is reused. It caches the
 * row's text views in a ViewHolder stored as the view's tag and rebinds that holder on later
 * calls.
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

public class ParentChildrenAdapter extends BaseAdapter {

	public static String ItemKey_row1 = "accUserID";
	public static String ItemKey_row2 = "fullName";

	private List<Map<String, Object>> list;
	private LayoutInflater mInflater;
	private Activity activity;

	public ParentChildrenAdapter(Activity activity, List<Map<String, Object>> list) {
		this.activity = activity;
		this.list = list;

		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

	/**
	 * Returns the backing list itself rather than a copy, so a caller that changes it must call
	 * refreshData for the view to catch up.
	 */
	public List<Map<String, Object>> getData() {
		return list;
	}
	/**
	 * 向数据集合末尾添加一条数据
	 */
	public void insertData(Map item) {
		// Adding at index size() appends the item, so existing positions, which double as item
		// ids, stay unchanged.
		list.add(list.size(), item);
		notifyDataSetChanged();
	}

	public void refreshData() {
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.parent_children_listview_item, null);

			holder.parent_children_title = (TextView) convertView.findViewById(R.id.parent_children_title);
			holder.parent_children_name = (TextView) convertView.findViewById(R.id.parent_children_name);

			convertView.setTag(holder);
		}

		Map entity = list.get(position);

		// An empty string comes back as null and is shown as a single space.
		String tree_row2 = getItemKey_row2(entity);

		if (tree_row2 != null) {
			holder.parent_children_name.setText(tree_row2);
		} else {
			holder.parent_children_name.setText(" ");
		}
		return convertView;
	}

	private String getItemKey_row2(Map item) {
		if (!"".equals(item.get(ItemKey_row2))) {
			return item.get(ItemKey_row2).toString();
		} else {
			return null;
		}
	}

	public class ViewHolder {

		TextView parent_children_title;
		TextView parent_children_name;
	}
}
