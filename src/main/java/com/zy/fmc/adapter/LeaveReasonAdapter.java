/*
 * Lists selectable rows built from maps keyed ROW1 to ROW5, with a flag entry holding each row's
 * checked state. getView fills five TextViews, adding fixed labels to some, and sets the CheckBox
 * from the flag on each bind. The CheckBox has no listener here, so the checked state lives only
 * in the maps. Callers change flag through getData and then call refreshData to redraw. Row views
 * are reused through a LeaveReasonHolder kept as the view's tag.
 */
package com.zy.fmc.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

public class LeaveReasonAdapter extends BaseAdapter {
	
	private Activity activity;
	/**
	 * getCount and getItem read this list directly, so it must not be null.
	 */
	private List<Map<String, Object>> list;  
	private LayoutInflater mInflater;
	public static String ItemKey_row1 = "ROW1";
	public static String ItemKey_row2 = "ROW2";
	public static String ItemKey_row3 = "ROW3";
	public static String ItemKey_row4 = "ROW4";
	public static String ItemKey_row5 = "ROW5";
	//是否选中
	public static String ItemKey_row6 = "flag";
	
	public LeaveReasonAdapter(Activity activity, List<Map<String, Object>> listMap) {
		this.activity = activity;
		this.list = listMap;
		this.mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	 * Returns the live list, so edits made through it show after refreshData.
	 */
	public List<Map<String, Object>> getData(){
		return list;
	}
	public void refreshData(){
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LeaveReasonHolder viewHolder = null;
		if (convertView != null) {
			// A recycled row already carries its holder, so the view lookups below run only for
			// newly inflated rows.
			viewHolder = (LeaveReasonHolder) convertView.getTag();
		} else {
			viewHolder = new LeaveReasonHolder();
			convertView = mInflater.inflate(R.layout.leave_reason_item, null);
			
			viewHolder.leave_reason_name = (TextView) convertView.findViewById(R.id.leave_reason_name);
			viewHolder.leave_reason_teacher = (TextView) convertView.findViewById(R.id.leave_reason_teacher);
			viewHolder.leave_reason_jiangci = (TextView) convertView.findViewById(R.id.leave_reason_jiangci);
			viewHolder.leave_reason_time = (TextView) convertView.findViewById(R.id.leave_reason_time);
			viewHolder.leave_reason_address= (TextView) convertView.findViewById(R.id.leave_reason_address);
			viewHolder.leave_reason_checkBox = (CheckBox) convertView.findViewById(R.id.leave_reason_checkBox);
			convertView.setTag(viewHolder);
		}
		
		Map entity = (Map)list.get(position);
		String tree_row1 = getItemKey_row1(entity);
		String tree_row2 = getItemKey_row2(entity);
		String tree_row3 = getItemKey_row3(entity);
		String tree_row4 = getItemKey_row4(entity);
		String tree_row5 = getItemKey_row5(entity);
		if(entity.get(ItemKey_row6)!=null){
			// The flag may be the string "true" or a Boolean true. With no flag the box is unchecked.
			viewHolder.leave_reason_checkBox.setChecked("true".equals(String.valueOf(entity.get(ItemKey_row6))));
		} else {
			// Reset explicitly so a recycled row doesn't keep the previous row's check.
			viewHolder.leave_reason_checkBox.setChecked(false);
		}
		
		// A value equal to "" arrives as null. It shows as a single space for the name, and as
		// empty text with no label for the other fields.
		if (tree_row1!=null) {
			viewHolder.leave_reason_name.setText(tree_row1);
		} else {
			viewHolder.leave_reason_name.setText(" ");	
		}
		
		if (tree_row2!=null) {
			// Every "null" substring is removed, so a value of "null" shows as just the label
			// "老师:".
			viewHolder.leave_reason_teacher.setText("老师:"+tree_row2.replace("null", ""));
		} else {
			viewHolder.leave_reason_teacher.setText("");	
		}
		
		if (tree_row3!=null) {
			viewHolder.leave_reason_jiangci.setText(tree_row3);
		} else {
			viewHolder.leave_reason_jiangci.setText("");	
		}
		
		if (tree_row4!=null) {
			// The time value is shown as is after its label; it doesn't get the "null" removal
			// that teacher and address get.
			viewHolder.leave_reason_time.setText("上课时间:"+tree_row4);
		} else {
			viewHolder.leave_reason_time.setText("");	
		}
		if (tree_row5!=null) {
			viewHolder.leave_reason_address.setText("上课地址:"+tree_row5.replace("null", ""));
		} else {
			viewHolder.leave_reason_address.setText("");	
		}
		return convertView;
	}
	
	private String getItemKey_row1(Map item) {
		// Gives null only for a value equal to ""; any other value is returned through toString.
		// Each ROW key therefore needs a non-null value, or this call throws.
		return !"".equals(item.get(ItemKey_row1)) ? item.get(ItemKey_row1).toString(): null;
	}
	/**
	 * This helper and the three below follow the same rule as getItemKey_row1, for ROW2 to ROW5.
	 */
	private String getItemKey_row2(Map item) {
		return !"".equals(item.get(ItemKey_row2)) ? item.get(ItemKey_row2).toString(): null;
	}
	private String getItemKey_row3(Map item) {
		return !"".equals(item.get(ItemKey_row3)) ? item.get(ItemKey_row3).toString(): null;
	}
	private String getItemKey_row4(Map item) {
		return !"".equals(item.get(ItemKey_row4)) ? item.get(ItemKey_row4).toString(): null;
	}
	
	private String getItemKey_row5(Map item) {
		return !"".equals(item.get(ItemKey_row5)) ? item.get(ItemKey_row5).toString(): null;
	}
	/**
	 * Holds a row's five TextViews and its CheckBox so getView can rebind recycled rows.
	 */
	public class LeaveReasonHolder {
		public TextView leave_reason_name;
		public TextView leave_reason_teacher;
		public TextView leave_reason_jiangci;
		public TextView leave_reason_time;
		public TextView leave_reason_address;
		public CheckBox leave_reason_checkBox;
	}
}
