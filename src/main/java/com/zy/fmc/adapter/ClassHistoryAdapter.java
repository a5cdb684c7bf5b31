/*
 * Shows a list of row maps in which every row but the last uses a three-column layout filled from
 * row_1 to row_3, while the last row uses a separate totals layout that shows only its row_3
 * value. The two layouts are told apart by the view tag: normal row views carry a ViewHolder tag,
 * the totals view carries none, and getView checks this before reusing a recycled view.
 * refreshData swaps in a new list, while insertData appends to the current one.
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

/**
 * 课程历史列表
 */
public class ClassHistoryAdapter  extends BaseAdapter{
	
	//第1列数据键
	public static String ItemKey_row1 = "row_1";
	//第2列数据键
	public static String ItemKey_row2 = "row_2";
	//第3列数据键
	public static String ItemKey_row3 = "row_3";
	/**
	 * Set once the total row at the end of the list has been inflated.
	 */
	private boolean flag = false;
	/**
	 * Replaced wholesale by refreshData, so a reference taken earlier from getData is no longer
	 * the adapter's list after a refresh.
	 */
	private List<Map> list;
	private Activity activity;
	private LayoutInflater mInflater;

	public ClassHistoryAdapter(Activity activity,List<Map> list){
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

	public List<Map> getData() {
		return list;
	}

	public void insertData(Map map){
		// Appends at the end, so the new map becomes the last entry and is the one drawn as the
		// totals row.
		list.add(list.size(), map);
		notifyDataSetChanged();
	}

	public void refreshData(List<Map> refeshList){
		list = refeshList;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		//初始化每行布局
		Map entity = list.get(position);
		// The last position is always the totals row; with a one-entry list that single entry is
		// drawn only as totals.
		if(position == list.size()-1){
			// A tagged view is a normal row layout without the totals text view, so a fresh totals
			// view is inflated; an untagged recycled view is already a totals view and is reused.
			if (convertView == null || convertView.getTag() != null){
				convertView = mInflater.inflate(
						R.layout.class_histroy_listview_item_bottomcount,
						null);
			}
			TextView classhistroy_bottomcount = (TextView) convertView
					.findViewById(R.id.classhistroy_bottomcount);
			// For example a row_3 of "12" gives 合计消耗:12课时; row_1 and row_2 of this entry are not
			// shown.
			classhistroy_bottomcount.setText("合计消耗:" + entity.get(ItemKey_row3)
					+ "课时");
			// Set each time the last row is bound, whether its view was inflated or reused, and
			// never cleared here.
			flag = true;
		}else{
			// Normal rows reuse a recycled row view when possible and are filled every time.
			if (convertView != null && convertView.getTag() != null){
				viewHolder = (ViewHolder) convertView.getTag();
			}else{
				// An untagged totals view handed back for a normal position is dropped and a row
				// layout is inflated instead.
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.class_histroy_listview_item,
						null);
				viewHolder.classhistroy_grade = (TextView) convertView
						.findViewById(R.id.classhistroy_grade);
				viewHolder.classhistroy_subject = (TextView) convertView
						.findViewById(R.id.classhistroy_subject);
				viewHolder.classhistroy_TimeTotal = (TextView) convertView
						.findViewById(R.id.classhistroy_TimeTotal);
				convertView.setTag(viewHolder);
			}
			//获取对应的各列的各自数据
			String tree_row1 = getItemKey_row1(entity);
			String tree_row2 = getItemKey_row2(entity);
			String tree_row3 = getItemKey_row3(entity);
			// Null from a getter means an empty string; a space is set so a recycled row's old
			// text does not remain.
			if(tree_row1 != null){
				viewHolder.classhistroy_grade.setText(tree_row1);
			}else{
				viewHolder.classhistroy_grade.setText(" ");
			}
			if(tree_row2 != null){
				viewHolder.classhistroy_subject.setText(tree_row2);
			}else{
				viewHolder.classhistroy_subject.setText(" ");
			}
			if(tree_row3 != null){
				viewHolder.classhistroy_TimeTotal.setText(tree_row3);
			}else{
				viewHolder.classhistroy_TimeTotal.setText(" ");
			}
		}

		return convertView;
	}
	//返回每行数据列1的值
	private String getItemKey_row1(Map item){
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
		// Empty strings become null; the key must be present with a non-null value, because
		// toString is called on it.
		if (!"".equals(item.get(ItemKey_row3))){
			return item.get(ItemKey_row3).toString();
		}else{
			return null;
		}
	}
	/**
	 * Holds the three TextViews of a normal row; having one as its tag is what marks a view as a
	 * normal row.
	 */
	public class ViewHolder {

		TextView classhistroy_grade;
		TextView classhistroy_subject;
		TextView classhistroy_TimeTotal;
	}
}
