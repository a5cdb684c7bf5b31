/*
 * Fills three-column list rows from maps keyed row_1, row_2 and row_3, working directly on the
 * caller's list. insertData appends a row and refreshes. getData returns that same list, so edits
 * made through it appear after refreshData. A column whose value is an empty string is shown as a
 * single space.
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

public class CourseThreeClassAdapter extends BaseAdapter {

	public static String ItemKey_row1 = "row_1";
	public static String ItemKey_row2 = "row_2";
	public static String ItemKey_row3 = "row_3";
	private Activity activity;

	TextView courseclass_item_1;
	TextView courseclass_item_2;
	TextView courseclass_item_3;
	
	private List<Map> list;
	private LayoutInflater mInflater;

	public CourseThreeClassAdapter(Activity activity, List<Map> list) {
		this.activity = activity;
		this.list = list;
		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	public int getCount() {
		// The list must be non-null; it is used as given, with no copy.
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public List<Map> getData(){
		return list;
	}
	
	public void insertData(Map row){
		// Adding at index size() appends the row at the end.
		list.add(list.size(), row);
		this.notifyDataSetChanged();
	}
	
	public void refreshData(){
	   this.notifyDataSetChanged();	
	}
	
	public class ViewHolder {
		TextView courseclass_item_1;
		TextView courseclass_item_2;
		TextView courseclass_item_3;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.course_3_class_listview_item, null);
			
			viewHolder.courseclass_item_1=(TextView) convertView.findViewById(R.id.courseclass_item_1);
			viewHolder.courseclass_item_2=(TextView) convertView.findViewById(R.id.courseclass_item_2);
			viewHolder.courseclass_item_3=(TextView) convertView.findViewById(R.id.courseclass_item_3);
			convertView.setTag(viewHolder);
			
		}
		Map entity = list.get(position);
		String tree_row1 = getItemKey_row1(entity);
		String tree_row2 = getItemKey_row2(entity);
		String tree_row3 = getItemKey_row3(entity);

		// 第一列
		if (tree_row1 != null) {
			viewHolder.courseclass_item_1.setText(tree_row1);
		} else {
			viewHolder.courseclass_item_1.setText(" ");
		}
		// 第2列
		if (tree_row2 != null) {
			viewHolder.courseclass_item_2.setText(tree_row2);
			
		} else {
			viewHolder.courseclass_item_2.setText(" ");
		}
		// 第3列
		if (tree_row3 != null) {
			viewHolder.courseclass_item_3.setText(tree_row3);
		} else {
			viewHolder.courseclass_item_3.setText(" ");
		}

		return convertView;
	}
	
	private String getItemKey_row1(Map item) {
		// Only an exact empty String counts as blank; any other value is shown through toString,
		// so "" gives null, and the number 5 gives "5".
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
