/*
 * Displays one row per map: the values under keys row_1 to row_10 are copied into ten text views,
 * and the map's arrangementNid chooses between two hint texts. Each value goes through a
 * getItemKey_rowN helper that turns an empty string into null, and getView then shows a single
 * space for null, so an empty field keeps a blank placeholder. Rows are recycled through a
 * ViewHolder stored in the row tag, and every bind sets all ten texts, the layout visibility and
 * the hint, so nothing from a previous item remains. The adapter holds the caller's list:
 * insertData appends and refreshes, while getData exposes the same list for direct changes
 * followed by refreshData.
 */
package com.zy.fmc.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

public class OneToOneAdapter extends BaseAdapter {
	/**
	 * Keys looked up in each item map. row_1 fills oneormany_textview_teacher, row_2 subject,
	 * row_3 school, row_4 keshi1, row_5 keshi12, row_6 textView4, row_7 year, row_8 time, row_9
	 * chuqin and row_10 onetoone_xiaofei_keshi.
	 */
	public static String ItemKey_row1 ="row_1";
	public static String ItemKey_row2 ="row_2";
	public static String ItemKey_row3 ="row_3";
	public static String ItemKey_row4 ="row_4";
	public static String ItemKey_row5 ="row_5";
	public static String ItemKey_row6 ="row_6";
	public static String ItemKey_row7 ="row_7";
	public static String ItemKey_row8 ="row_8";
	public static String ItemKey_row9 ="row_9";
	public static String ItemKey_row10 ="row_10"; 
	
	/**
	 * The caller's list, held by reference; getData and insertData work on this same object.
	 */
	private List<Map> list;
	private LayoutInflater mInflater;
	private Activity activity;
	public OneToOneAdapter(Activity activity,List<Map> list) {
		super();
		this.activity = activity;
		this.list = list;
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
	 * Returns the live list, not a copy; edits made through it appear only after refreshData.
	 */
	public List<Map> getData(){
		return list;
	}
	/**
	 * Adding at index size() appends, so the new map becomes the last row, and the refresh shows
	 * it at once.
	 */
	public void insertData(Map map){
		list.add(list.size(), map);
		notifyDataSetChanged();
	}
	
	public void refreshData(){
		notifyDataSetChanged();
	}
	/**
	 * Views found once when a row is inflated and reused on later binds through the row's tag.
	 */
	public class ViewHolder{
		TextView oneormany_textview_teacher;
		TextView oneormany_textview_subject;
		TextView oneormany_textview_school;
		TextView oneormany_textview_keshi1;
		TextView oneormany_textview_keshi12;
		TextView textView4;
		TextView oneormany_textview_year;
		TextView oneormany_textview_time;
		TextView oneormany_textview_chuqin;
		LinearLayout onetoneLayout; 
		TextView onetone_listview_item_tishi_textView; 
		TextView onetoone_xiaofei_keshi;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A non-null convertView came from this method earlier and already has its ViewHolder as
		// its tag.
		if(convertView != null){
			viewHolder = (ViewHolder) convertView.getTag();
		}else{
			viewHolder = new ViewHolder();
			convertView = this.mInflater.inflate(R.layout.one_to_one_listview_item, null);
			viewHolder.oneormany_textview_teacher = (TextView)convertView.findViewById(R.id.oneormany_textview_teacher_2);
			viewHolder.oneormany_textview_subject = (TextView)convertView.findViewById(R.id.oneormany_textview_subject_2);
			viewHolder.oneormany_textview_school = (TextView)convertView.findViewById(R.id.oneormany_textview_school_2);
			viewHolder.oneormany_textview_keshi1 = (TextView)convertView.findViewById(R.id.oneormany_textview_keshi1_2);
			viewHolder.oneormany_textview_keshi12 = (TextView)convertView.findViewById(R.id.oneormany_textview_keshi12_2);
			viewHolder.textView4 = (TextView)convertView.findViewById(R.id.textView4_2);
			viewHolder.oneormany_textview_year = (TextView)convertView.findViewById(R.id.oneormany_textview_year_2);
			viewHolder.oneormany_textview_time = (TextView)convertView.findViewById(R.id.oneormany_textview_time_2);
			viewHolder.oneormany_textview_chuqin = (TextView)convertView.findViewById(R.id.oneormany_textview_chuqin_2);
			viewHolder.onetoone_xiaofei_keshi = (TextView)convertView.findViewById(R.id.onetoone_xiaofei_keshi);
			viewHolder.onetoneLayout = (LinearLayout) convertView.findViewById(R.id.linearlayout_onetoone_tovisiable);
			
			viewHolder.onetone_listview_item_tishi_textView = (TextView) convertView.findViewById(R.id.onetone_listview_item_tishi_textView);
			convertView.setTag(viewHolder);
		}
		Map entity = list.get(position);
		
		String tree_row1 = getItemKey_row1(entity);
		String tree_row2 = getItemKey_row2(entity);
		String tree_row3 = getItemKey_row3(entity);
		String tree_row4 = getItemKey_row4(entity);
		String tree_row5 = getItemKey_row5(entity);
		String tree_row6 = getItemKey_row6(entity);
		String tree_row7 = getItemKey_row7(entity);
		String tree_row8 = getItemKey_row8(entity);
		String tree_row9 = getItemKey_row9(entity);
		String tree_row10 = getItemKey_row10(entity);  
		// A null here means the helper found an empty string; a single space is set so the field
		// still shows blank. Example: row_3 equal to "" gives the school field " ".
		if(tree_row1 !=null){
			viewHolder.oneormany_textview_teacher.setText(tree_row1);   
		}else{
			viewHolder.oneormany_textview_teacher.setText(" ");   
		}
		if(tree_row2 !=null){
			viewHolder.oneormany_textview_subject.setText(tree_row2);
			
		}else{
			viewHolder.oneormany_textview_subject.setText(" ");
		}
		if(tree_row3 !=null){//oneormany_textview_school
			viewHolder.oneormany_textview_school.setText(tree_row3);
		}else{
			viewHolder.oneormany_textview_school.setText(" ");
		}
		if(tree_row4 !=null){//oneormany_textview_keshi1
			viewHolder.oneormany_textview_keshi1.setText(tree_row4);
		}else{
			viewHolder.oneormany_textview_keshi1.setText(" ");
		}
		if(tree_row5 !=null){//oneormany_textview_keshi12
			viewHolder.oneormany_textview_keshi12.setText(tree_row5);
		}else{
			viewHolder.oneormany_textview_keshi12.setText(" ");
		}
		
		if(tree_row6 !=null){
			viewHolder.textView4.setText(tree_row6);  
		}else{
			viewHolder.textView4.setText(" "); 
		}
		if(tree_row7 !=null){
			viewHolder.oneormany_textview_year.setText(tree_row7);  
		}else{
			viewHolder.oneormany_textview_year.setText(" "); 
		}
		if(tree_row8 !=null){
			viewHolder.oneormany_textview_time.setText(tree_row8);  
		}else{
			viewHolder.oneormany_textview_time.setText(" "); 
		}
		if(tree_row9 !=null){
			viewHolder.oneormany_textview_chuqin.setText(tree_row9);   
		}else{
			viewHolder.oneormany_textview_chuqin.setText(" "); 
		}
		if(tree_row10 !=null){
			viewHolder.onetoone_xiaofei_keshi.setText(tree_row10);   
		}else{
			viewHolder.onetoone_xiaofei_keshi.setText(" "); 
		}
		
		// If the value's string form, trimmed, is the text null (for example " null"), the layout
		// is hidden and the nohave hint is shown; any other value shows the layout with the normal
		// hint. arrangementNid must be present, since toString is called on it.
		if(entity.get("arrangementNid").toString().trim().equals("null")){
			viewHolder.onetoneLayout.setVisibility(View.GONE);
			viewHolder.onetone_listview_item_tishi_textView.setText(R.string.onetone_listview_item_tishi_nohave);
		}else{
			viewHolder.onetoneLayout.setVisibility(View.VISIBLE);
			viewHolder.onetone_listview_item_tishi_textView.setText(R.string.onetone_listview_item_tishi); 
		}
		return convertView;
	}
	/**
	 * Only an exact empty String maps to null; any other value, including a number or the text
	 * null, is returned through toString, so 12 becomes "12". The key must be present in the map.
	 */
	private String getItemKey_row1(Map item){

		if("".equals(item.get(ItemKey_row1))){
			return null;
		}else{
			return item.get(ItemKey_row1).toString();
		}
	} 

	/**
	 * Same rule as getItemKey_row1, applied to row_2; the helpers for row_3 to row_9 follow it
	 * too.
	 */
	private String getItemKey_row2(Map item){
		if("".equals(item.get(ItemKey_row2))){
			return null;
		}else{
			return item.get(ItemKey_row2).toString();
		}
	}

	private String getItemKey_row3(Map item){
		if("".equals(item.get(ItemKey_row3))){
			return null;
		}else{
			return item.get(ItemKey_row3).toString();
		}
	}

	private String getItemKey_row4(Map item){
		if("".equals(item.get(ItemKey_row4))){
			return null;
		}else{
			return item.get(ItemKey_row4).toString();
		}
	} 
	private String getItemKey_row5(Map item){
		if("".equals(item.get(ItemKey_row5))){
			return null;
		}else{
			return item.get(ItemKey_row5).toString();
		}
	}	
	private String getItemKey_row6(Map item){
		if("".equals(item.get(ItemKey_row6))){
			return null;
		}else{
			return item.get(ItemKey_row6).toString();
		}
	} 
	private String getItemKey_row7(Map item){
		if("".equals(item.get(ItemKey_row7))){
			return null;
		}else{
			return item.get(ItemKey_row7).toString();
		}
	} 
	private String getItemKey_row8(Map item){
		if("".equals(item.get(ItemKey_row8))){
			return null;
		}else{
			return item.get(ItemKey_row8).toString();
		}
	}
	private String getItemKey_row9(Map item){
		if("".equals(item.get(ItemKey_row9))){
			return null;
		}else{
			return item.get(ItemKey_row9).toString();
		}
	}	
	
	/**
	 * Same rule for row_10, the value shown in onetoone_xiaofei_keshi.
	 */
	private String getItemKey_row10(Map item){
		if("".equals(item.get(ItemKey_row10))){
			return null;
		}else{
			return item.get(ItemKey_row10).toString();
		}
	}
	
}
