/*
 * Binds a list of maps to ListView rows, reading string values under the row_N keys and writing
 * them into TextViews kept in a ViewHolder tagged on each row view. The adapter holds the caller's
 * list itself, so appending through insertData, or changing the list elsewhere and then calling
 * refreshData, makes the list redraw.
 */
package com.zy.fmc.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

public class OneToOneDetailAdapter extends BaseAdapter {
	public static String ItemKey_row1= "row_1";
	public static String ItemKey_row2= "row_2";
	public static String ItemKey_row3= "row_3";
	public static String ItemKey_row4= "row_4";
	public static String ItemKey_row5= "row_5";

	/**
	 * Read only when a row view is first inflated, so every row from one adapter gets the same
	 * column layout.
	 */
	private boolean flag ;
	private List<Map> list;
	private Activity activity;
	private LayoutInflater mInflater;

	public OneToOneDetailAdapter(Activity activity, List<Map> list, boolean _flag) {
		this.activity=activity;
		this.list=list;
		this.flag=_flag;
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
		// Ids are just positions, so they shift if items are inserted before others; insertData
		// only appends, which leaves existing ids unchanged.
		return position;
	}
	
	public List<Map> getData(){
		return list;
	}
	
	public void insertData(Map map){
		// Adding at index size() appends, then notifyDataSetChanged makes the list view call
		// getCount and getView again.
		list.add(list.size(), map);
		notifyDataSetChanged();
	}
	public void refreshData(){
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder= null;
		if(convertView!=null){
			viewHolder=(ViewHolder)convertView.getTag();
		}else{
			viewHolder = new ViewHolder();
			convertView=mInflater.inflate(R.layout.one_to_one_detail_listview_item, null);
			viewHolder.textView_time=(TextView)convertView.findViewById(R.id.textView_time);
			viewHolder.textView_zhou=(TextView)convertView.findViewById(R.id.textView_zhou);
			viewHolder.textView_keshi=(TextView)convertView.findViewById(R.id.textView_keshi);
			viewHolder.textView_iszengsong=(TextView)convertView.findViewById(R.id.textView_iszengsong);
			viewHolder.textView_kaoqin=(TextView)convertView.findViewById(R.id.textView_kaoqin);
			// When true, the kaoqin column is made visible and the keshi text is centred;
			// otherwise keshi is aligned right and kaoqin's visibility is left as the layout sets
			// it.
			if(flag==true){
				viewHolder.textView_kaoqin.setVisibility(View.VISIBLE);
				viewHolder.textView_keshi.setGravity(Gravity.CENTER);
			}else{
				viewHolder.textView_keshi.setGravity(Gravity.RIGHT);
			}
			convertView.setTag(viewHolder);
		}
		// An empty string comes back from the helpers as null and is shown as a single space, so a
		// recycled row does not keep the previous item's text.
		Map entity =list.get(position);
		
		String tree_row1 =getItemKey_row1(entity);
		String tree_row2 =getItemKey_row2(entity);
		String tree_row3 =getItemKey_row3(entity);
		String tree_row5 =getItemKey_row5(entity);
		if(tree_row1!=null){
			viewHolder.textView_time.setText(tree_row1);
		}else{
			viewHolder.textView_time.setText(" ");
		}
		if(tree_row2!=null){
			viewHolder.textView_zhou.setText(tree_row2);
		}else{
			viewHolder.textView_zhou.setText(" ");
		}
		if(tree_row3!=null){
			viewHolder.textView_keshi.setText(tree_row3);
		}else{
			viewHolder.textView_keshi.setText(" ");
		}
		if(tree_row5!=null){
			viewHolder.textView_kaoqin.setText(tree_row5);
			// Only the exact string "待确认" is drawn in #3b95e8; any other status text is drawn in
			// #666666.
			if(tree_row5.equals("待确认")){
				viewHolder.textView_kaoqin.setTextColor(Color.parseColor("#3b95e8"));
			}else{
				viewHolder.textView_kaoqin.setTextColor(Color.parseColor("#666666"));
			}
		}else{
			viewHolder.textView_kaoqin.setText(" ");
		}
		return convertView;
	}
	
	/**
	 * Turns an empty string into null and returns any other value's toString; the map must hold a
	 * non-null value under the key, because only the empty string is screened out before toString.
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
	private String getItemKey_row4(Map item){
		return !"".equals(item.get(ItemKey_row4))?item.get(ItemKey_row4).toString():null;
	}
	private String getItemKey_row5(Map item){
		return !"".equals(item.get(ItemKey_row5))?item.get(ItemKey_row5).toString():null;
	}
		
	public class ViewHolder{
		TextView textView_time;
		TextView textView_zhou;
		TextView textView_keshi;
		TextView textView_iszengsong;
		TextView textView_kaoqin;
	}
}
