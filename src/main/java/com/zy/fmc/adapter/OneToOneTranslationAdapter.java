/*
 * Fills a ListView from a list of maps in which the first element supplies the header labels and
 * every later element supplies a data row, eight text columns each, read under the keys row_1 to
 * row_8. getView chooses between two layouts by position and keeps the header view untagged so the
 * tag test can tell header and data views apart when views are recycled. The adapter holds the
 * caller's list itself, so insertData appends to it and refreshData redraws after outside edits.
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

public class OneToOneTranslationAdapter extends BaseAdapter {
	public static String ItemKey_row1= "row_1";
	public static String ItemKey_row2= "row_2";
	public static String ItemKey_row3= "row_3";
	public static String ItemKey_row4= "row_4";
	public static String ItemKey_row5= "row_5";
	public static String ItemKey_row6= "row_6";
	public static String ItemKey_row7= "row_7";
	public static String ItemKey_row8= "row_8";
	/**
	 * Element 0 is the header and getCount includes it, so a list with one map shows only the
	 * header and no data rows.
	 */
	private List<Map> list;
	private Activity activity;
	private LayoutInflater mInflater;

	public OneToOneTranslationAdapter(Activity activity, List<Map> list) {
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
		// The id is the position, header included, so the first data row has id 1.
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
		// Only a tagged view is reused; a header view handed back for a data position leaves
		// viewHolder null, so a fresh data row is inflated below.
		if(convertView!=null&&convertView.getTag()!=null){
			viewHolder=(ViewHolder)convertView.getTag();
		}
		// The first row is the title row; it is not tagged so it is never reused for data rows
		if(position==0){
			// Discards any offered view, even a tagged data row, and builds the header anew on
			// every call, filling the holder from the *_title TextViews.
			viewHolder = new ViewHolder();
			convertView=mInflater.inflate(R.layout.onetoone_translation_title_listview_item, null);
			viewHolder.translation_kemu=(TextView)convertView.findViewById(R.id.translation_kemu_title);
			viewHolder.translation_fangshi=(TextView)convertView.findViewById(R.id.translation_fangshi_title);
			viewHolder.translation_dazhe=(TextView)convertView.findViewById(R.id.translation_dazhe_title);
			viewHolder.translation_dazhe_2=(TextView)convertView.findViewById(R.id.translation_dazhe_2_title);
			viewHolder.translation_dazhe_3=(TextView)convertView.findViewById(R.id.translation_dazhe_3_title);
			viewHolder.translation_keshi=(TextView)convertView.findViewById(R.id.translation_keshi_title);
			viewHolder.translation_xiaoqu=(TextView)convertView.findViewById(R.id.translation_xiaoqu_title);
			viewHolder.translation_nianji=(TextView)convertView.findViewById(R.id.translation_nianji_title);
		}else if(viewHolder==null){
			viewHolder = new ViewHolder();
			convertView=mInflater.inflate(R.layout.onetoone_translation_listview_item, null);
			viewHolder.translation_kemu=(TextView)convertView.findViewById(R.id.translation_kemu);
			viewHolder.translation_fangshi=(TextView)convertView.findViewById(R.id.translation_fangshi);
			viewHolder.translation_dazhe=(TextView)convertView.findViewById(R.id.translation_dazhe);
			viewHolder.translation_dazhe_2=(TextView)convertView.findViewById(R.id.translation_dazhe_2);
			viewHolder.translation_dazhe_3=(TextView)convertView.findViewById(R.id.translation_dazhe_3);
			viewHolder.translation_keshi=(TextView)convertView.findViewById(R.id.translation_keshi);
			viewHolder.translation_xiaoqu=(TextView)convertView.findViewById(R.id.translation_xiaoqu);
			viewHolder.translation_nianji=(TextView)convertView.findViewById(R.id.translation_nianji);
			convertView.setTag(viewHolder);
		}
		// The same lookup runs for the header, so the header labels come from the map at index 0
		// through the same row keys.
		Map entity =list.get(position);
		
		String tree_row1 =getItemKey_row1(entity);
		String tree_row2 =getItemKey_row2(entity);
		String tree_row3 =getItemKey_row3(entity);
		String tree_row4 =getItemKey_row4(entity);
		String tree_row5 =getItemKey_row5(entity);
		String tree_row6 =getItemKey_row6(entity);
		String tree_row7 =getItemKey_row7(entity);
		String tree_row8 =getItemKey_row8(entity);
		// An empty value is written as a single space so no recycled row keeps old text.
		if(tree_row1!=null){
			viewHolder.translation_kemu.setText(tree_row1);
		}else{
			viewHolder.translation_kemu.setText(" ");
		}
		if(tree_row2!=null){
			viewHolder.translation_fangshi.setText(tree_row2);
		}else{
			viewHolder.translation_fangshi.setText(" ");
		}
		if(tree_row3!=null){
			viewHolder.translation_dazhe.setText(tree_row3);
		}else{
			viewHolder.translation_dazhe.setText(" ");
		}
		if(tree_row4!=null){
			viewHolder.translation_dazhe_2.setText(tree_row4);
		}else{
			viewHolder.translation_dazhe_2.setText(" ");
		}
		if(tree_row5!=null){
			viewHolder.translation_dazhe_3.setText(tree_row5);
		}else{
			viewHolder.translation_dazhe_3.setText(" ");
		}
		if(tree_row6!=null){
			viewHolder.translation_keshi.setText(tree_row6);
		}else{
			viewHolder.translation_keshi.setText(" ");
		}
		if(tree_row7!=null){
			viewHolder.translation_xiaoqu.setText(tree_row7);
		}else{
			viewHolder.translation_xiaoqu.setText(" ");
		}
		if(tree_row8!=null){
			viewHolder.translation_nianji.setText(tree_row8);
		}else{
			viewHolder.translation_nianji.setText(" ");
		}
		return convertView;
	}
	
	/**
	 * An empty string becomes null and is shown as a space; every other value is shown through
	 * toString, so each map must carry a non-null value under all eight keys.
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
	private String getItemKey_row6(Map item){
		return !"".equals(item.get(ItemKey_row6))?item.get(ItemKey_row6).toString():null;
	}
	private String getItemKey_row7(Map item){
		return !"".equals(item.get(ItemKey_row7))?item.get(ItemKey_row7).toString():null;
	}
	private String getItemKey_row8(Map item){
		return !"".equals(item.get(ItemKey_row8))?item.get(ItemKey_row8).toString():null;
	}
		
	/**
	 * Holds the eight column TextViews for either layout; which IDs fill it depends on whether the
	 * view is the header or a data row.
	 */
	public class ViewHolder{
		TextView translation_kemu;
		TextView translation_fangshi;
		TextView translation_dazhe;
		TextView translation_dazhe_2;
		TextView translation_dazhe_3;
		TextView translation_keshi;
		TextView translation_xiaoqu;
		TextView translation_nianji;
	}
}
