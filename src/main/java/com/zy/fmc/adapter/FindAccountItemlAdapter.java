/*
 * Lists account search results, one row per map, with two text fields from row_1 and row_2. row_1
 * is shown as given, or as a single space when empty. row_2 is turned into one of two fixed status
 * labels: the value "bind" gives the bound label and any other value gives the unbound label. The
 * list is held by reference, with insertData appending and redrawing and refreshData redrawing
 * after outside changes.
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

public class FindAccountItemlAdapter extends BaseAdapter {

	private Activity activity;
	private List<Map> list;
	private LayoutInflater mInflater;
	public static String ItemKey_row1 = "row_1";
	public static String ItemKey_row2 = "row_2";
	public static String ItemKey_row3 = "row_3";

	public FindAccountItemlAdapter(Activity activity, List<Map> list) {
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
		// Inserting at index size() appends, then the view is redrawn.
		list.add(list.size(), item);
		notifyDataSetChanged();
	}

	public void refreshData() {
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		// Reuse the holder of a recycled row; otherwise inflate the result layout and cache both
		// text views in the tag.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.findaccount_result_item, null);

			viewHolder.myhomework_zuoye_detai_jinag = (TextView) convertView
					.findViewById(R.id.findaccount_item_1);
			viewHolder.myhomework_zuoye_detai_statue = (TextView) convertView
					.findViewById(R.id.findaccount_item_2);

			convertView.setTag(viewHolder);

		}

		Map<String, String> entity = list.get(position);

		String tree_row1 = getItemKey_row1(entity);

		String tree_row2 = getItemKey_row2(entity);


		if (tree_row1 != null) {
			viewHolder.myhomework_zuoye_detai_jinag.setText(tree_row1);
		} else {
			viewHolder.myhomework_zuoye_detai_jinag.setText(" ");
		}
		if (tree_row2 != null) {
			
			// Exact, case-sensitive match on "bind"; e.g. "Bind" or an empty value shows the
			// unbound label.
			if (tree_row2.equals("bind")) {
				tree_row2 = "已绑定孩子";
			}else{
				tree_row2 = "未绑定孩子信息";
			}
			
			viewHolder.myhomework_zuoye_detai_statue.setText(tree_row2);
		} else {
			viewHolder.myhomework_zuoye_detai_statue.setText(" ");
		}



		return convertView;
	}

	public class ViewHolder {

		
		TextView myhomework_zuoye_detai_jinag;
		TextView myhomework_zuoye_detai_statue;
	
	}

	private String getItemKey_row1(Map v) {
		return !"".equals(v.get(ItemKey_row1)) ? v.get(ItemKey_row1).toString()
				: null;
	}

	private String getItemKey_row2(Map v) {
		// Unlike row_1, an empty value yields "" rather than null, so getView takes the label
		// branch and shows the unbound label.
		return !"".equals(v.get(ItemKey_row2)) ? v.get(ItemKey_row2).toString()
				: "";
	}

}
