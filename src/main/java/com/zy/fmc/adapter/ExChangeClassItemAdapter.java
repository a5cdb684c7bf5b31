/*
 * Binds a two-level list of class periods to an ExpandableListView. Each group is a map from
 * groupMaps whose periodName value becomes the header text, and each group's children come from
 * the list at the same index in childItems. Views are inflated once and then recycled through
 * holder objects stored as tags, so every bind call rewrites all fields. Child rows show up to
 * five values read from row_1 to row_5, and an empty string is shown as a single space. Both lists
 * are held by reference, so callers change them and then call refreshData to redraw.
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

public class ExChangeClassItemAdapter extends BaseExpandableListAdapter {

	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Indexed in parallel with groupMaps: entry i holds the child maps of group i.
	 */
	private List<List<Map<String, Object>>> childItems;
	private List<Map<String, Object>> groupMaps;
	/**
	 * Keys read from each child map, one per text line of the child row, in display order.
	 */
	public static String ItemKey_row1 = "row_1";
	public static String ItemKey_row2 = "row_2";
	public static String ItemKey_row3 = "row_3";
	public static String ItemKey_row4 = "row_4";
	public static String ItemKey_row5 = "row_5";
	
	public static final String CHILD_MENBERID = "periodNo";
	/**
	 * CHILD_FULLNAME is the group-map key whose value becomes the header text.
	 */
	public static final String CHILD_FULLNAME = "periodName";

	private ExChangeClassItemClickListener exChangeClassItemClickListener;
	
	/**
	 * Stores the callback, replacing any earlier one; null is accepted as is.
	 */
	public void setRenewalClickListener(ExChangeClassItemClickListener _exChangeClassItemClickListener) {
		this.exChangeClassItemClickListener = _exChangeClassItemClickListener;
	}
	
	public ExChangeClassItemAdapter(Context context, List<Map<String, Object>> gourpMap, List<List<Map<String, Object>>> childLismap) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.childItems = childLismap;
		this.groupMaps = gourpMap;
	}

	@Override
	public int getGroupCount() {
		return groupMaps.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Reads childItems directly at groupPosition, without the fallback that getChild applies,
		// so childItems needs at least as many entries as groupMaps.
		return childItems.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupMaps.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// When groupPosition equals childItems.size() and is not zero, the previous group's list
		// is used; e.g. with three child lists, group 3 reads childItems.get(2), while groups 0 to
		// 2 read their own list.
		return  childItems.size() == groupPosition && groupPosition != 0 ? childItems.get(groupPosition - 1).get(childPosition) : childItems.get(groupPosition).get(childPosition);
	}
	
	public Object getChildParent(int groupPosition) {
		// Returns a whole child list using the same index rule as getChild, so both resolve a
		// group position to the same list.
		return  childItems.size() == groupPosition && groupPosition != 0 ? childItems.get(groupPosition - 1) : childItems.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Only childPosition is returned, so child ids repeat across groups.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true; 
	}

	/**
	 * The adapter keeps the caller's list references, so changes made to them are drawn only after
	 * this notifies the view.
	 */
	public void refreshData() {
		notifyDataSetChanged();
	}
	

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ClassroomHolderTitle groupHolder = null;
		// No view to recycle: inflate the header and cache its three views in a holder tag so
		// later binds skip findViewById.
		if (convertView == null) {
			groupHolder = new ClassroomHolderTitle();
			convertView = mInflater.inflate(R.layout.classroom_expand_group, null);
			groupHolder.item_title_name = (TextView) convertView.findViewById(R.id.group_name);
			groupHolder.item_title_image = (ImageView) convertView.findViewById(R.id.group_image_e);
			groupHolder.group_relative = (RelativeLayout) convertView.findViewById(R.id.group_relative);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (ClassroomHolderTitle) convertView.getTag();
		}

		Map<String, Object> group_ = (Map<String, Object>) getGroup(groupPosition);
		// Concatenating with an empty string turns a missing title into the text "null" instead of
		// throwing.
		groupHolder.item_title_name.setText(group_.get(CHILD_FULLNAME)+"");
		// Both branches set the image and the background, because a recycled header may come from
		// a group in the other state.
		if (isExpanded) {
			groupHolder.item_title_image.setImageResource(R.drawable.down_spinner);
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

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		
		// Recycled rows reuse the holder from the tag; new rows inflate the item layout and cache
		// its five text views.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.exchange_class_listview_item, null);

			viewHolder.exchange_class_textview_subject = (TextView) convertView.findViewById(R.id.exchange_class_textview_subject);
			viewHolder.exchange_class_textview_school = (TextView) convertView.findViewById(R.id.exchange_class_textview_school);		
			viewHolder.exchange_class_textview_teacher = (TextView) convertView.findViewById(R.id.exchange_class_textview_teacher);		
			viewHolder.exchange_class_textview_countnumber = (TextView) convertView.findViewById(R.id.exchange_class_textview_countnumber);		
			viewHolder.exchange_class_textview_overnumber = (TextView) convertView.findViewById(R.id.exchange_class_textview_overnumber);		
			convertView.setTag(viewHolder);
		}

		// Each helper returns the value as text, or null when it equals the empty string.
		Map entity = (Map) getChild(groupPosition, childPosition); 
		String tree_row1 = getItemKey_row1(entity);
		String tree_row2 = getItemKey_row2(entity);
		String tree_row3 = getItemKey_row3(entity);
		String tree_row4 = getItemKey_row4(entity);
		String tree_row5 = getItemKey_row5(entity);
		
		// A single space replaces null so a recycled row never keeps the previous child's text;
		// the same rule applies to all five fields.
		if (tree_row1 != null) {
			viewHolder.exchange_class_textview_subject.setText(tree_row1);
		} else {
			viewHolder.exchange_class_textview_subject.setText(" ");
		}
		
		if (tree_row2 != null) {
			viewHolder.exchange_class_textview_school.setText(tree_row2);
		} else {
			viewHolder.exchange_class_textview_school.setText(" ");
		}
		if (tree_row3 != null) {
			viewHolder.exchange_class_textview_teacher.setText(tree_row3);
		} else {
			viewHolder.exchange_class_textview_teacher.setText(" ");
		}
		
		if (tree_row4 != null) {
			viewHolder.exchange_class_textview_countnumber.setText(tree_row4);
		} else {
			viewHolder.exchange_class_textview_countnumber.setText(" ");
		}
		
		if (tree_row5 != null) {
			viewHolder.exchange_class_textview_overnumber.setText(tree_row5);
		} else {
			viewHolder.exchange_class_textview_overnumber.setText(" ");
		}

		return convertView;
	}

	public class ViewHolder {
		TextView exchange_class_textview_subject;
		TextView exchange_class_textview_school;
		TextView exchange_class_textview_teacher;
		TextView exchange_class_textview_countnumber;
		TextView exchange_class_textview_overnumber;

	}

	private String getItemKey_row1(Map v) {
		// Compares the raw value with "" so an empty string yields null; any other value goes
		// through toString, e.g. an Integer 12 becomes "12".
		return !"".equals(v.get(ItemKey_row1)) ? v.get(ItemKey_row1).toString() : null;
	}
	
	private String getItemKey_row2(Map v) {
		return !"".equals(v.get(ItemKey_row2)) ? v.get(ItemKey_row2).toString() : null;
	}
	
	private String getItemKey_row3(Map v) {
		return !"".equals(v.get(ItemKey_row3)) ? v.get(ItemKey_row3).toString() : null;
	}
	
	private String getItemKey_row4(Map v) {
		return !"".equals(v.get(ItemKey_row4)) ? v.get(ItemKey_row4).toString() : null;
	}
	
	private String getItemKey_row5(Map v) {
		return !"".equals(v.get(ItemKey_row5)) ? v.get(ItemKey_row5).toString() : null;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Callback contract for the host, carrying the group and child positions with the child map,
	 * plus a signal to refresh text.
	 */
	public interface ExChangeClassItemClickListener {
		
		public void onRenewalClickListener(int groupPosition, int childPosition, Map map);
		public void onRefreshTextView();
		
	}

}
