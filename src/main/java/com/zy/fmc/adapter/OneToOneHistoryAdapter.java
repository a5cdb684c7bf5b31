/*
 * Shows a list of maps as ListView rows with three text columns, taking values under the row_1 to
 * row_3 keys and writing them into TextViews found once per inflated view and kept in a ViewHolder
 * tag. The list passed in is held by reference, so insertData appends to the caller's list and
 * refreshData redraws after outside changes.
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

public class OneToOneHistoryAdapter extends BaseAdapter {
	public static String ItemKey_row1= "row_1";
	public static String ItemKey_row2= "row_2";
	public static String ItemKey_row3= "row_3";
	private List<Map> list;
	private Activity activity;
	private LayoutInflater mInflater;

	public OneToOneHistoryAdapter(Activity activity, List<Map> list) {
		this.activity=activity;
		this.list=list;
		mInflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	
	public List<Map> getData(){
		return list;
	}
	
	public void insertData(Map map){
		list.add(list.size(), map);
		notifyDataSetChanged();
	}
	public void refreshData(){
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder= null;
		// A non-null convertView was inflated and tagged in the branch below, so its tag holds the
		// ViewHolder; all three texts are then reset because the view may still show another item.
		if(convertView!=null){
			viewHolder=(ViewHolder)convertView.getTag();
		}else{
			viewHolder = new ViewHolder();
			convertView=mInflater.inflate(R.layout.one_to_one_histroy_listview_item, null);
			viewHolder.onetoonehistroy_grade=(TextView)convertView.findViewById(R.id.onetoonehistroy_grade);
			viewHolder.onetoonehistroy_time=(TextView)convertView.findViewById(R.id.onetoonehistroy_time);
			viewHolder.onetoonehistroy_count=(TextView)convertView.findViewById(R.id.onetoonehistroy_count);
			convertView.setTag(viewHolder);
		}
		Map entity =list.get(position);
		
		String tree_row1 =getItemKey_row1(entity);
		String tree_row2 =getItemKey_row2(entity);
		String tree_row3 =getItemKey_row3(entity);
		// Empty values are written as a single space rather than skipped, which clears text left
		// over from a recycled row.
		if(tree_row1!=null){
			viewHolder.onetoonehistroy_grade.setText(tree_row1);
		}else{
			viewHolder.onetoonehistroy_grade.setText(" ");
		}
		if(tree_row2!=null){
			viewHolder.onetoonehistroy_time.setText(tree_row2);
		}else{
			viewHolder.onetoonehistroy_time.setText(" ");
		}
		if(tree_row3!=null){
			viewHolder.onetoonehistroy_count.setText(tree_row3);
		}else{
			viewHolder.onetoonehistroy_count.setText(" ");
		}
		return convertView;
	}
	
	/**
	 * Returns null for an empty string and the value's toString otherwise; each map needs a
	 * non-null value under the key, since only the empty string is screened out.
	 */
	private String getItemKey_row1(Map item){
		return !"".equals(item.get(ItemKey_row1))?item.get(ItemKey_row1).toString():null;
	}
	private String getItemKey_row2(Map item){
		return !"".equals(item.get(ItemKey_row2))?item.get(ItemKey_row2).toString():null;
	}
	private String getItemKey_row3(Map item){
		return !"".equals(item.get(ItemKey_row3))?item.get(ItemKey_row3).toString():null;
	}
	
	public class ViewHolder{
		TextView onetoonehistroy_grade;
		TextView onetoonehistroy_time;
		TextView onetoonehistroy_count;
	}
}
