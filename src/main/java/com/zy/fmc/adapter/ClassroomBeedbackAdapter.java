/*
 * Shows a list of row maps in a list view where each row has six text columns read from row_1 to
 * row_6 and one of two hint views, chosen by the value under ItemKey_row7. Each inflated row gets
 * a ViewHolder as its tag holding its eight TextViews, so a recycled row is refilled without
 * lookups. Because views are recycled, every call sets all six texts and both hint visibilities.
 * The constructor's list is kept: insertData appends to it, and refreshData only notifies, for use
 * after the caller edits the list from getData.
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

/*
 * 课堂反馈列表
 */
public class ClassroomBeedbackAdapter  extends BaseAdapter{
	
	//第1列数据键
	public static String ItemKey_row1 = "row_1";
	//第2列数据键
	public static String ItemKey_row2 = "row_2";
	//第3列数据键
	public static String ItemKey_row3 = "row_3";
	//第4列数据键
	public static String ItemKey_row4 = "row_4";
	//第5列数据键
	public static String ItemKey_row5 = "row_5";
	//第6列数据键
	public static String ItemKey_row6 = "row_6";
	//第7列数据键
	public static String ItemKey_row7;
	
	
	/**
	 * Kept by reference and handed out by getData; it must allow add for insertData to work.
	 */
	private List<Map> list;
	private Activity activity;
	private LayoutInflater mInflater;

	public ClassroomBeedbackAdapter(Activity activity,List<Map> list){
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
		// The id is the position, so it shifts for every row after an inserted or removed one.
		return position;
	}

	public List<Map> getData() {
		return list;
	}

	public void insertData(Map map){
		// Adding at index size() appends; notifyDataSetChanged makes the list view redraw with the
		// new count.
		list.add(list.size(), map);
		notifyDataSetChanged();
	}

	/**
	 * Takes no new data: call it after changing the list returned by getData.
	 */
	public void refreshData(){
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Every view inflated below is tagged with a ViewHolder, so a recycled view always yields
		// one here.
		if (convertView != null){
			viewHolder = (ViewHolder) convertView.getTag();
		}else{
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.classroom_feedback_listview_item, null);
			viewHolder.classroombeedback_textview_subject = (TextView) convertView
					.findViewById(R.id.classroombeedback_textview_subject);
			viewHolder.classroombeedback_textview_teacher = (TextView) convertView
					.findViewById(R.id.classroombeedback_textview_teacher);
			viewHolder.classroombeedback_textview_week = (TextView) convertView
					.findViewById(R.id.classroombeedback_textview_week);
			viewHolder.classroombeedback_textview_year = (TextView) convertView
					.findViewById(R.id.classroombeedback_textview_year);
			viewHolder.classroombeedback_textview_time = (TextView) convertView
					.findViewById(R.id.classroombeedback_textview_time);
			viewHolder.classroombeedback_textview_keshi = (TextView) convertView
					.findViewById(R.id.classroombeedback_textview_keshi);
			viewHolder.classroombeedback_tishi = (TextView) convertView
					.findViewById(R.id.classroombeedback_tishi);
			viewHolder.classroombeedback_tishi2 = (TextView) convertView
					.findViewById(R.id.classroombeedback_tishi2);
			convertView.setTag(viewHolder);
		}
		//当前行数据
		Map entity = list.get(position);
		//获取对应的各列的各自数据
		String tree_row1 = getItemKey_row1(entity);
		String tree_row2 = getItemKey_row2(entity);
		String tree_row3 = getItemKey_row3(entity);
		String tree_row4 = getItemKey_row4(entity);
		String tree_row5 = getItemKey_row5(entity);
		String tree_row6 = getItemKey_row6(entity);
		//根据第7列切换两个提示的显示
		if("true".equals(entity.get(ItemKey_row7).toString())){
			// Reached when the value under ItemKey_row7 prints exactly as "true", e.g.
			// Boolean.TRUE or the string "true" but not "TRUE". That key has no initializer in
			// this class, so it is null unless other code assigns it, and whatever it holds is
			// used for the lookup.
			viewHolder.classroombeedback_tishi2.setVisibility(TextView.VISIBLE);
			// Both visibilities are set in each branch because a recycled view may still show the
			// other hint.
			viewHolder.classroombeedback_tishi.setVisibility(TextView.GONE);
		}else{
			// Any other value, such as "false" or "1", shows the first hint; the entry must exist
			// and be non-null, since toString is called on it.
			viewHolder.classroombeedback_tishi.setVisibility(TextView.VISIBLE);
			viewHolder.classroombeedback_tishi2.setVisibility(TextView.GONE);
		}
		// Null from a getter means the value was an empty string; a single space is set so a
		// recycled row's old text does not remain.
		if(tree_row1 != null){
			viewHolder.classroombeedback_textview_subject.setText(tree_row1);
		}else{
			viewHolder.classroombeedback_textview_subject.setText(" ");
		}
		if(tree_row2 != null){
			viewHolder.classroombeedback_textview_teacher.setText(tree_row2);
		}else{
			viewHolder.classroombeedback_textview_teacher.setText(" ");
		}
		if(tree_row3 != null){
			viewHolder.classroombeedback_textview_week.setText(tree_row3);
		}else{
			viewHolder.classroombeedback_textview_week.setText(" ");
		}
		if(tree_row4 != null){
			viewHolder.classroombeedback_textview_year.setText(tree_row4);
		}else{
			viewHolder.classroombeedback_textview_year.setText(" ");
		}
		if(tree_row5 != null){
			viewHolder.classroombeedback_textview_time.setText(tree_row5);
		}else{
			viewHolder.classroombeedback_textview_time.setText(" ");
		}
		if(tree_row6 != null){
			viewHolder.classroombeedback_textview_keshi.setText(tree_row6);
		}else{
			viewHolder.classroombeedback_textview_keshi.setText(" ");
		}

		return convertView;
	}
	//返回每行数据列1的值
	private String getItemKey_row1(Map item){
		// Only an empty string maps to null; the key must be present with a non-null value, since
		// toString is called on it. A number value such as 2 comes back as "2".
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
	//返回每行数据列5的值
	private String getItemKey_row5(Map item){
		if (!"".equals(item.get(ItemKey_row5))){
			return item.get(ItemKey_row5).toString();
		}else{
			return null;
		}
	}
	//返回每行数据列6的值
	private String getItemKey_row6(Map item){
		if (!"".equals(item.get(ItemKey_row6))){
			return item.get(ItemKey_row6).toString();
		}else{
			return null;
		}
	}
	/**
	 * Holds the eight TextViews of one row, the six data columns and the two hints; getView keeps
	 * exactly one of the two hints visible.
	 */
	public class ViewHolder {

		/**
		 * 科目
		 */
		TextView classroombeedback_textview_subject;
		/**
		 * 老师
		 */
		TextView classroombeedback_textview_teacher;
		/**
		 * 周
		 */
		TextView classroombeedback_textview_week;
		/**
		 * 年
		 */
		TextView classroombeedback_textview_year;
		/**
		 * 时间
		 */
		TextView classroombeedback_textview_time;
		/**
		 * 课时
		 */
		TextView classroombeedback_textview_keshi;
		/**
		 * 提示1
		 */
		TextView classroombeedback_tishi;
		/**
		 * 提示2
		 */
		TextView classroombeedback_tishi2;
	}
}
