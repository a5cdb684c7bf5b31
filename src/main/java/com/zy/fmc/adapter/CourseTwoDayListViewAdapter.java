/*
 * Shows numbered course rows. Three columns come from ROW1, ROW2 and ROW3, and when ISDOUBLE is
 * present a second line of three comes from ROW1_2, ROW2_2 and ROW3_2. The row number is the
 * position plus one. refershData replaces the whole list and refreshes.
 */
package com.zy.fmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

public class CourseTwoDayListViewAdapter extends BaseAdapter {

	public static String ItemKey_row1 = "ROW1";
	public static String ItemKey_row2 = "ROW2";
	public static String ItemKey_row3 = "ROW3";
	private Context context;
	private List<Map> list = null;
	private LayoutInflater mInflater;
	private int clickTemp = -1;

	private FrameLayout mTabLiaotian;

	public CourseTwoDayListViewAdapter(Context c, List<Map> list) {
		context = c;
		this.list = list;
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * Keeps the passed list itself and redraws from it; the previous list is no longer referenced.
	 */
	public void refershData(List<Map> list){
		this.list=list;
		this.notifyDataSetChanged();
		
	}

	public int getCount() {
		// The list must be non-null from construction onward.
		return list.size();
	}

	public Object getItem(int index) {
		return list.get(index);
	}

	public long getItemId(int index) {
		return index;
	}

	public void setSeclection(int position) {
		clickTemp = position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		GridHolder holder = null;
		if (convertView != null) {
			holder = (GridHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.coursetwoday_listview_item, null);
			holder = new GridHolder();
			holder.coursetwoday_title_number=(TextView) convertView.findViewById(R.id.coursetwoday_title_number);
			
			holder.coursetwoday_listview_item_1 = (TextView) convertView.findViewById(R.id.coursetwoday_listview_item_1);
			holder.coursetwoday_listview_item_2 = (TextView) convertView.findViewById(R.id.coursetwoday_listview_item_2);
			holder.coursetwoday_listview_item_3 = (TextView) convertView.findViewById(R.id.coursetwoday_listview_item_3);
			
			holder.coursetwoday_listview_item_11 = (TextView) convertView.findViewById(R.id.coursetwoday_listview_item_11);
			holder.coursetwoday_listview_item_22 = (TextView) convertView.findViewById(R.id.coursetwoday_listview_item_22);
			holder.coursetwoday_listview_item_33 = (TextView) convertView.findViewById(R.id.coursetwoday_listview_item_33);
			
			convertView.setTag(holder);
		}

		Map entity = list.get(position);
		String tree_row1 = getItemKey_row1(entity);
		String tree_row2 = getItemKey_row2(entity);
		String tree_row3 = getItemKey_row3(entity);

		// 课程item
		if (tree_row1 != null) {
			holder.coursetwoday_listview_item_1.setText(tree_row1);
		} else {
			holder.coursetwoday_listview_item_1.setText("");
		}
		if (tree_row2 != null) {
			holder.coursetwoday_listview_item_2.setText(tree_row2);
		} else {
			holder.coursetwoday_listview_item_2.setText("");
		}
		if (tree_row3 != null) {
			holder.coursetwoday_listview_item_3.setText(tree_row3);
		} else {
			holder.coursetwoday_listview_item_3.setText("");
		}
		// ISDOUBLE
		if (entity.get("ISDOUBLE")!=null) {
			holder.coursetwoday_listview_item_11.setText(entity.get("ROW1_2") + "");
			holder.coursetwoday_listview_item_22.setText(entity.get("ROW2_2") + "");
			holder.coursetwoday_listview_item_33.setText(entity.get("ROW3_2") + "");
		}else{
			// The second line must be cleared, or a recycled view would keep the text of a double
			// row it showed before.
			holder.coursetwoday_listview_item_11.setText("");
			holder.coursetwoday_listview_item_22.setText("");
			holder.coursetwoday_listview_item_33.setText("");
		}
		// Position 0 shows "1", so the numbering follows the list order directly.
		holder.coursetwoday_title_number.setText((position+1)+"");
		 
		return convertView;

	}

	private class GridHolder {
		TextView coursetwoday_title_number;

		TextView coursetwoday_listview_item_1;
		TextView coursetwoday_listview_item_2;
		TextView coursetwoday_listview_item_3;

		TextView coursetwoday_listview_item_11;
		TextView coursetwoday_listview_item_22;
		TextView coursetwoday_listview_item_33;

	}

	private String getItemKey_row1(Map item) {
		// Only an exact empty String returns null; numbers and other objects are turned into text
		// through toString.
		if (!"".equals(item.get(ItemKey_row1))) {
			return item.get(ItemKey_row1).toString();
		}
		return null;
	}

	private String getItemKey_row2(Map item) {
		if (!"".equals(item.get(ItemKey_row2))) {
			return item.get(ItemKey_row2).toString();
		}
		return null;
	}

	private String getItemKey_row3(Map item) {
		if (!"".equals(item.get(ItemKey_row3))) {
			return item.get(ItemKey_row3).toString();
		}
		return null;
	}

}
