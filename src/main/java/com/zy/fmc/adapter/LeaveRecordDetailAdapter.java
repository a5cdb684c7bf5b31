/*
 * Shows leave-detail rows from a shared list of maps, each holding up to five display values under
 * the keys ROW1 to ROW5. getView fetches each value with the matching getItemKey_rowN helper and
 * writes it into one of five text views, adding a label in front of rows two to five. Views are
 * recycled through a LeaveReasonHolder kept in the row tag. The row's checkbox is hidden once,
 * when the row is first inflated.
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

public class LeaveRecordDetailAdapter extends BaseAdapter {
	
	private Activity activity;

	private LayoutInflater mInflater;
	private  List<Map<String, Object>> list;

	/**
	 * Map keys callers use when building row maps: ROW1 fills the name view, and ROW2 to ROW5 fill
	 * the teacher, lecture, time and address views.
	 */
	public static String ItemKey_row1="ROW1";
	public static String ItemKey_row2="ROW2";
	public static String ItemKey_row3="ROW3";
	public static String ItemKey_row4="ROW4";
	public static String ItemKey_row5="ROW5";

	public LeaveRecordDetailAdapter(Activity activity, List<Map<String, Object>> listMap) {
		this.activity = activity;
		this.list = listMap;
		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the live list, not a copy; changes made through it show after refreshData.
	 */
	public List<Map<String, Object>> getData(){
		return list;
	}

    public void refreshData(){
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeaveReasonHolder viewHolder=null;
        if (convertView != null) {
            viewHolder = (LeaveReasonHolder)convertView.getTag();
        } else {
			viewHolder=new LeaveReasonHolder();
            convertView = mInflater.inflate(R.layout.leave_reason_item, null);

			viewHolder.leave_reason_name=(TextView)convertView.findViewById(R.id.leave_reason_name);
			viewHolder.leave_reason_teacher=(TextView)convertView.findViewById(R.id.leave_reason_teacher);
			viewHolder.leave_reason_jiangci=(TextView)convertView.findViewById(R.id.leave_reason_jiangci);
			viewHolder.leave_reason_time=(TextView)convertView.findViewById(R.id.leave_reason_time);
			viewHolder.leave_reason_address=(TextView)convertView.findViewById(R.id.leave_reason_address);

			viewHolder.leave_reason_checkBox=(CheckBox)convertView.findViewById(R.id.leave_reason_checkBox);
			// Hidden only at inflation; recycled rows stay hidden because nothing here shows the
			// checkbox again.
			viewHolder.leave_reason_checkBox.setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        }

        Map<String,Object> entity=list.get(position);

		// Each key must be present in the map: an empty string gives null and a blank row, but a
		// missing key makes the helper throw.
		String tree_row1 = getItemKey_row1(entity);
		String tree_row2 = getItemKey_row2(entity);
		String tree_row3 = getItemKey_row3(entity);
		String tree_row4 = getItemKey_row4(entity);
		String tree_row5 = getItemKey_row5(entity);

		if (tree_row1 != null) {
			// Strips text null from the value; a null row gets a single space here, while the
			// other rows get an empty string.
			viewHolder.leave_reason_name.setText(tree_row1.replace("null",""));
		}else {
			viewHolder.leave_reason_name.setText(" ");
		}
		if (tree_row2 != null) {
			viewHolder.leave_reason_teacher.setText("老师:"+tree_row2.replace("null",""));
		}else {
			viewHolder.leave_reason_teacher.setText("");
		}
		if (tree_row3 != null) {
			viewHolder.leave_reason_jiangci.setText("讲次:"+tree_row3.replace("null",""));
		}else {
			viewHolder.leave_reason_jiangci.setText("");
		}
		if (tree_row4 != null) {
			// Unlike the other rows, the time text is shown without stripping null.
			viewHolder.leave_reason_time.setText("上课时间:"+tree_row4);
		}else {
			viewHolder.leave_reason_time.setText("");
		}
		if (tree_row5 != null) {
			viewHolder.leave_reason_address.setText("上课地址:"+tree_row5.replace("null",""));
		}else {
			viewHolder.leave_reason_address.setText("");
		}

        return convertView;
    }

	/**
	 * Returns null only when the value equals the empty string; any other value goes through
	 * toString, and a missing key throws NullPointerException because get returns null.
	 */
	private String getItemKey_row1(Map item){
		if(!"".equals(item.get(ItemKey_row1))) {
			return item.get(ItemKey_row1).toString();
		}else{
			return null;
		}
	}

	/**
	 * Same contract as getItemKey_row1, for ROW2; the helpers for ROW3 to ROW5 below follow it
	 * too.
	 */
	private String getItemKey_row2(Map item){
		if(!"".equals(item.get(ItemKey_row2))) {
			return item.get(ItemKey_row2).toString();
		}else{
			return null;
		}
	}
	private String getItemKey_row3(Map item){
		if(!"".equals(item.get(ItemKey_row3))) {
			return item.get(ItemKey_row3).toString();
		}else{
			return null;
		}
	}
	private String getItemKey_row4(Map item){
		if(!"".equals(item.get(ItemKey_row4))) {
			return item.get(ItemKey_row4).toString();
		}else{
			return null;
		}
	}
	private String getItemKey_row5(Map item){
		if(!"".equals(item.get(ItemKey_row5))) {
			return item.get(ItemKey_row5).toString();
		}else{
			return null;
		}
	}

	/**
	 * Holds the six views looked up once per inflated row.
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
