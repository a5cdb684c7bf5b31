/*
 * Drives an ExpandableListView from two parallel lists: groupMaps holds one map per group, used
 * for the group title, and childItems holds, per group, a list of maps that become the child rows.
 * Group rows show the value under studentName and switch arrow icon and background with the
 * expanded state; child rows join several row_N values into one multi-line text block. Both lists
 * are held by reference, so the caller edits them and then calls refreshData.
 */
package com.zy.fmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

public class OperationViewMainExpandAdapter extends BaseExpandableListAdapter {
	
	public static final String CHILD_MENBERID="studentMemberId";
	/**
	 * Key of the group map whose value is shown as the group's title text.
	 */
	public static final String CHILD_FULLNAME="studentName";
		
	public static String ItemKey_row0= "row_0";
	public static String ItemKey_row1= "row_1";
	public static String ItemKey_row2= "row_2";
	public static String ItemKey_row3= "row_3";
	public static String ItemKey_row4= "row_4";
	public static String ItemKey_row5= "row_5";
	public static String ItemKey_row6= "row_6";
	public static String ItemKey_row7= "row_7";
	public static String ItemKey_row8= "row_8";
	
	private Context context;
	private LayoutInflater mInflater; 
	private List<Map<String, Object>> groupMaps;
	private List<List<Map<String, Object>>> childItems;
	public OperationViewMainExpandAdapter(Context context,List<Map<String, Object>> gourpMap,List<List<Map<String, Object>>> childLismap) {
		this.context=context;
		this.mInflater = LayoutInflater.from(context);
		this.childItems=childLismap;
		this.groupMaps=gourpMap;
	}
	
	@Override
	public int getGroupCount() {//组元素数量
		return groupMaps.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {//指定组中的子元素数量
		// childItems must have an entry at every group index this is called with.
		return childItems.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {//指定组的内部元素
		return groupMaps.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {//指定组中的指定子元素
		// When groupPosition equals childItems.size() and is not 0, the previous list is used
		// instead: with three child lists, group 3 reads list 2 while groups 0 to 2 read their own
		// index; group 0 is never shifted.
		return childItems.size()==groupPosition&&groupPosition!=0?childItems.get(groupPosition-1).get(childPosition):childItems.get(groupPosition).get(childPosition);
	}
	
	/**
	 * Returns the whole child list for a group, with the same shift to the previous list as
	 * getChild.
	 */
	public Object getChildParent(int groupPosition) {//获取指定组的子元素列表
		return childItems.size()==groupPosition&&groupPosition!=0?childItems.get(groupPosition-1):childItems.get(groupPosition);
	}
	
	@Override
	public long getGroupId(int groupPosition) {//指定组的id
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {//指定组中的子元素id
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {//id是否稳定
		return true;
	}

	public void refreshData(){
		notifyDataSetChanged();
	}


	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		ClassroomHolderTitle groupHolder = null;
		if (convertView == null) {
			groupHolder = new ClassroomHolderTitle();
			convertView = mInflater.inflate(R.layout.classroom_expand_group, null);
			groupHolder.item_title_name = (TextView) convertView.findViewById(R.id.group_name);
			groupHolder.item_title_image = (ImageView) convertView.findViewById(R.id.group_image_e);
			groupHolder.group_relative=(RelativeLayout)convertView.findViewById(R.id.group_relative);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (ClassroomHolderTitle) convertView.getTag();
		}
		
		Map<String, Object> group_ =(Map<String, Object>) getGroup(groupPosition);
		// Appending "" turns the value into text; a missing name is shown as the word null.
		groupHolder.item_title_name.setText(group_.get(CHILD_FULLNAME)+"");
		// Both the icon and the background are set in each branch, so a recycled group view never
		// keeps the other state.
		if (isExpanded) {
			groupHolder.item_title_image.setImageResource(R.drawable.down_spinner); // 展开时的箭头
			groupHolder.group_relative.setBackgroundResource(R.color.Grey);
		} else {
			groupHolder.item_title_image.setImageResource(R.drawable.arrow_gray);
			groupHolder.group_relative.setBackgroundResource(R.color.LightGray);
		}
		return convertView;
	}
	
	private class ClassroomHolderTitle {
		public TextView item_title_name;
		public ImageView item_title_image;
		public RelativeLayout group_relative;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ClassroomHolderItem viewHolder = null;
		if (convertView == null) {
			viewHolder = new ClassroomHolderItem();
			convertView = mInflater.inflate(R.layout.classroom_feedback_listview_item_meny, null);
			viewHolder.feedBackTitleTxt=(TextView)convertView.findViewById(R.id.feedBackTitleId);
			viewHolder.feedBackContentTxt =(TextView)convertView.findViewById(R.id.feedBackContentId);
			viewHolder.feedback_relative=(RelativeLayout)convertView.findViewById(R.id.feedback_relative);
			viewHolder.feedcontent_desc=(TextView)convertView.findViewById(R.id.feedcontent_desc);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ClassroomHolderItem)convertView.getTag();
		}
		// Each value comes back as a string, with null and empty both mapped to an empty string,
		// so the joined text below never contains the word null.
		Map<String,Object> entity =(Map<String,Object>) getChild(groupPosition, childPosition);
		String tree_row0 =getItemKeyByRow(entity,ItemKey_row0);
		String tree_row1 =getItemKeyByRow(entity,ItemKey_row1);
		String tree_row2 =getItemKeyByRow(entity,ItemKey_row2);
		String tree_row4 =getItemKeyByRow(entity,ItemKey_row4);
		String tree_row5 =getItemKeyByRow(entity,ItemKey_row5);
		String tree_row6 =getItemKeyByRow(entity,ItemKey_row6);
		String tree_row7 =getItemKeyByRow(entity,ItemKey_row7);
		viewHolder.feedBackTitleTxt.setText(tree_row0);
		// Example: row_4 "A", row_5 empty, row_6 "B", row_7 "C" gives "A    B  C", since an empty
		// value still keeps its two separating spaces.
		String lectureInfo=	  tree_row4+"  "
								+tree_row5+"  "
								+tree_row6+"  "
								+tree_row7;
		// The content block is three lines in order: row_2, row_1, then the joined lecture line.
		String feedBackContent=tree_row2+"\n"
							  +tree_row1+"\n"
							  +lectureInfo;
		viewHolder.feedBackContentTxt.setText(feedBackContent);
		// A fixed label with one character per line, so it is drawn as a vertical column of four
		// characters.
		viewHolder.feedcontent_desc.setText("查\n看\n作\n业");
		return convertView;
	}
	
	private String getItemKeyByRow(Map item,String key){
		Object object=item.get(key);
		return (object!=null &&!"".equals(object))?object.toString():"";
	}

	public class ClassroomHolderItem{
		TextView feedBackTitleTxt;
		TextView feedBackContentTxt;
		TextView  feedcontent_desc;
		public RelativeLayout feedback_relative;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	

}
