/*
 * Shows a list of row maps in a list view, one row per map, with four text columns read from the
 * keys row_1 to row_4 and the fourth column coloured by its value. getView inflates a row layout
 * once, keeps its four TextViews in a ViewHolder stored as the view tag, and refills them from the
 * map on every call, so recycled rows show the right data. The constructor's list is kept and
 * shared: insertData appends to it, and a caller that edits the list from getData must call
 * refreshData so the view redraws.
 */
package com.zy.fmc.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

/*
 * 课管家-助教信息对应班级-考勤列表
 */
public class ClassAssistDetailAdapter  extends BaseAdapter{
	
	//第1列数据键
	public static String ItemKey_row1 = "row_1";
	//第2列数据键
	public static String ItemKey_row2 = "row_2";
	//第3列数据键
	public static String ItemKey_row3 = "row_3";
	//第4列数据键
	public static String ItemKey_row4 = "row_4";
	
	/**
	 * Handed out by reference from getData, so it must be a list that allows add for insertData to
	 * work.
	 */
	private List<Map> list;
	private Activity activity;
	private LayoutInflater mInflater;

	public ClassAssistDetailAdapter(Activity activity,List<Map> list){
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
		// The id is just the position, so a row's id changes whenever rows before it are inserted
		// or removed.
		return position;
	}

	public List<Map> getData() {
		return list;
	}

	public void insertData(Map map){
		// Adding at index size() appends to the end; notifyDataSetChanged then makes the list view
		// call getCount and getView again.
		list.add(list.size(), map);
		notifyDataSetChanged();
	}

	/**
	 * Takes no new data: call it after changing the list returned by getData so the view picks up
	 * the change.
	 */
	public void refreshData(){
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Every view inflated below gets a ViewHolder tag, so a recycled view can be refilled
		// without findViewById.
		if (convertView != null){
			viewHolder = (ViewHolder) convertView.getTag();
		}else{
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.class_assist_detail_listview_item, null);
			viewHolder.class_assist_jiang = (TextView) convertView
					.findViewById(R.id.class_assist_jiang);
			viewHolder.class_assist_time = (TextView) convertView
					.findViewById(R.id.class_assist_time);
			viewHolder.class_assist_zhou = (TextView) convertView
					.findViewById(R.id.class_assist_zhou);
			viewHolder.class_assist_kaoqin = (TextView) convertView
					.findViewById(R.id.class_assist_kaoqin);

			convertView.setTag(viewHolder);
		}
		//当前行数据
		Map entity = list.get(position);
		//获取对应的各列的各自数据
		String tree_row1 = getItemKey_row1(entity);
		String tree_row2 = getItemKey_row2(entity);
		String tree_row3 = getItemKey_row3(entity);
		String tree_row4 = getItemKey_row4(entity);
		// A null from a getter means the value was an empty string; a single space is set so a
		// recycled row's old text does not remain.
		if(tree_row1 != null){
			viewHolder.class_assist_jiang.setText(tree_row1);
		}else{
			viewHolder.class_assist_jiang.setText(" ");
		}
		if(tree_row2 != null){
			viewHolder.class_assist_time.setText(tree_row2);
		}else{
			viewHolder.class_assist_time.setText(" ");
		}
		if(tree_row3 != null){
			viewHolder.class_assist_zhou.setText(tree_row3);
		}else{
			viewHolder.class_assist_zhou.setText(" ");
		}
		if(tree_row4 != null){
			// For example a value of 迟到 takes the red branch; any other non-empty value not
			// matched below is drawn black.
			viewHolder.class_assist_kaoqin.setText(tree_row4);
			// 请假---蓝色
			if ("请假".equals(tree_row4)) {
				viewHolder.class_assist_kaoqin.setTextColor(Color.parseColor("#63b8f0"));
			}else{if ("调出".equals(tree_row4)) {
				// 调出---橙色
				viewHolder.class_assist_kaoqin.setTextColor(Color.parseColor("#EE7600"));
			}else{if("迟到".equals(tree_row4)){
				// 迟到---红色
				viewHolder.class_assist_kaoqin.setTextColor(Color.parseColor("#FF0000"));
			}else{
				//正常---黑色
				viewHolder.class_assist_kaoqin.setTextColor(Color.parseColor("#000000"));
			}}}
		}else{
			// An empty status shows four dashes rather than a blank.
			viewHolder.class_assist_kaoqin.setText("----");
		}

		return convertView;
	}
	//返回每行数据列1的值
	private String getItemKey_row1(Map item){
		// Only an empty string maps to null; the key must be present with a non-null value, since
		// toString is called on it. A number value such as 3 comes back as "3".
		if (!"".equals(item.get(ItemKey_row1)) ){
			return item.get(ItemKey_row1).toString();
		}else{
			return null;
		}
	}
	//返回每行数据列2的值
	private String getItemKey_row2(Map item){
		if (!"".equals(item.get(ItemKey_row2))){
			return item.get(ItemKey_row2).toString();
		}else{
			return null;
		}
	}
	//返回每行数据列3的值
	private String getItemKey_row3(Map item){
		if (!"".equals(item.get(ItemKey_row3))){
			return item.get(ItemKey_row3).toString();
		}else{
			return null;
		}
	}
	//返回每行数据列4的值
	private String getItemKey_row4(Map item){
		if (!"".equals(item.get(ItemKey_row4))){
			return item.get(ItemKey_row4).toString();
		}else{
			return null;
		}
	}
	/**
	 * Caches one row's four TextViews; created once per inflated view and kept as its tag.
	 */
	public class ViewHolder {

		/**
		 * Shows the first column (row_1).
		 */
		TextView class_assist_jiang;
		/**
		 * 时间
		 */
		TextView class_assist_time;
		/**
		 * 第几周
		 */
		TextView class_assist_zhou;
		/**
		 * 考勤情况
		 */
		TextView class_assist_kaoqin;
	}
}
