/*
 * Backs an ExpandableListView whose group maps are titled by their studentName value and whose
 * child maps are shown as single records. Groups and children come from parallel lists matched by
 * index. getChild falls back to the previous child list when the group index equals the child-list
 * count. Child rows show row_2, row_4 inside the phrase 兑换…金币, row_3, and row_1 as a status whose
 * color depends on whether it reads 待审核. Views are reused through holders stored as tags, so every
 * bind resets text, gravity and colors.
 */
package com.zy.fmc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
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

public class GoldExchangeRecordAdapter extends BaseExpandableListAdapter{
	private LayoutInflater mInflater;
	private List<Map<String, Object>> groupMaps;
	/**
	 * Child list i belongs to group i. References are kept, so the caller's later changes show
	 * after refreshData.
	 */
	private List<List<Map<String, Object>>> childItems;
	private Context context;
	public static final String CHILD_FULLNAME="studentName";
	public static final String CHILD_MENBERID="studentMemberId";
	public static String ItemKey_row0 = "row_0";
	public static String ItemKey_row1 = "row_1";
	public static String ItemKey_row2 = "row_2";
	public static String ItemKey_row3 = "row_3";
	public static String ItemKey_row4 = "row_4";
	public GoldExchangeRecordAdapter(Context context,List<Map<String, Object>> gourpMap,
			List<List<Map<String, Object>>> childLismap)
	{
		this.context = context;
		mInflater = LayoutInflater.from(context);
		childItems = childLismap;
		groupMaps = gourpMap;
	}
	@Override
	public int getGroupCount() {
		return groupMaps.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Needs a child list at every group index; unlike getChild, it has no fallback.
		return childItems.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupMaps.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// With 2 child lists, group 2 reads list 1 here; every other index reads its own list.
		if(childItems.size()==groupPosition&&groupPosition!=0)
		{
			return childItems.get(groupPosition-1).get(childPosition);
		}
		else
		{
			return childItems.get(groupPosition).get(childPosition);
		}
	}
	
	/**
	 * Gives a group's whole child list, with the same fallback as getChild.
	 */
	public Object getChildParent(int groupPosition) {
		
		if(childItems.size()==groupPosition&&groupPosition!=0)
		{
			return childItems.get(groupPosition-1);
		}
		else
		{
			return childItems.get(groupPosition);
		}
		
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in each group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	public void refreshData()
	{
        //通知界面刷新
        notifyDataSetChanged();
    }
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		
		ClassroomHolderTitle groupHolder;
		if (convertView == null) {
            // 新建立View
			groupHolder = new ClassroomHolderTitle();
            convertView = mInflater.inflate(R.layout.goldex_expand_group, null);
            //绑定控件
            groupHolder.item_title_name = (TextView) convertView.findViewById(R.id.group_name);
            groupHolder.item_title_image = (ImageView) convertView.findViewById(R.id.group_image_e);
            groupHolder.group_relative = (RelativeLayout) convertView.findViewById(R.id.group_relative);
            convertView.setTag(groupHolder);
        } else {
        	groupHolder = (ClassroomHolderTitle) convertView.getTag();
        }
		//解析数据
		Map<String,Object> group_ = (Map<String,Object>) getGroup(groupPosition);
		// toString needs a studentName value in every group map; a missing one throws here.
		groupHolder.item_title_name.setText(group_.get(CHILD_FULLNAME).toString());
		// Gravity is set on every bind, so recycled views get it too.
		groupHolder.item_title_name.setGravity(Gravity.LEFT);
        //设置数据
        if (isExpanded)
        {
        	// Both branches set image and background, since a recycled view keeps the last group's
        	// state.
        	groupHolder.item_title_image.setImageResource(R.drawable.down_spinner);
        	groupHolder.group_relative.setBackgroundResource(R.color.Grey);
        } else {
        	groupHolder.item_title_image.setImageResource(R.drawable.arrow_gray);
        	groupHolder.group_relative.setBackgroundResource(R.color.LightGray);
        }
		return convertView;
	}
	
	
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) 
	{
		ClassroomHolderItem viewHolder = null;
		if (convertView == null) {
			viewHolder = new ClassroomHolderItem();
			convertView = mInflater.inflate(R.layout.goldex_expand_child,
					null);
			viewHolder.gold_one = (TextView) convertView.findViewById(R.id.gold_child_one);
			viewHolder.gold_two = (TextView) convertView.findViewById(R.id.gold_child_two);
			viewHolder.gold_three= (TextView) convertView.findViewById(R.id.gold_child_three);
			viewHolder.gold_five = (TextView) convertView.findViewById(R.id.gold_child_five);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ClassroomHolderItem) convertView
					.getTag();
		}
		//根据索引获取该子项目数据
		Map entity = (Map) getChild(groupPosition,
				childPosition);

		// Each value comes back as non-null text, so the equals check on row_1 below can't throw.
		String tree_row0 = getItemKeyByRow(entity,ItemKey_row0);
		String tree_row1 = getItemKeyByRow(entity,ItemKey_row1);
		String tree_row2 = getItemKeyByRow(entity,ItemKey_row2);
		String tree_row3 = getItemKeyByRow(entity,ItemKey_row3);
		String tree_row4 = getItemKeyByRow(entity,ItemKey_row4);
			
			viewHolder.gold_one.setText(tree_row2);
			// For example, row_4 = 200 gives "兑换200金币", and an absent row_4 gives "兑换金币".
			String feedBackContent = "兑换"+ tree_row4+"金币";
			viewHolder.gold_two.setText(feedBackContent);
			viewHolder.gold_three.setText(tree_row3);
			viewHolder.gold_five.setText(tree_row1);
			// Only the exact status 待审核 shows in light grey #cccccc; any other status, empty
			// included, uses #666666. Both branches set the color, so a recycled row doesn't keep
			// the previous record's color.
			if(tree_row1.equals("待审核")){
				viewHolder.gold_five.setTextColor(Color.parseColor("#cccccc"));
			}else{
				viewHolder.gold_five.setTextColor(Color.parseColor("#666666"));
			}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		//子项是否可选中，如果需要设置子项的点击事件，需要返回true
		return true;
	}
	
	/**
	 * Views of a group row, kept as the row's tag.
	 */
	private class ClassroomHolderTitle {
		
		public TextView item_title_name;
		public ImageView item_title_image;
		public RelativeLayout group_relative;
	}
	/**
	 * Holds the four child-row TextViews so rebinding skips findViewById.
	 */
	public class ClassroomHolderItem { 
		
		TextView gold_one;
		TextView gold_two;
		TextView gold_three;
		TextView gold_five;
	}
	
	private String getItemKeyByRow(Map item, String key) {
		Object object = item.get(key);
		// Null and "" both map to "", so callers always get a string.
		return object!=null&&!"".equals(object) ? object.toString(): "";
	}
	
}
