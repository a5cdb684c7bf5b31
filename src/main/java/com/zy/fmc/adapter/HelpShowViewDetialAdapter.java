/*
 * Feeds an expandable list from two parallel lists: groups holds the question titles, and children
 * holds, at the same index, the answers under each question. Counts come from the list sizes and
 * ids are the positions themselves. Both kinds of row are plain TextViews built by row, which
 * differ only in left indent and text colour.
 */
package com.zy.fmc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zy.fmc.adapter.entity.ExpanedChild;
import com.zy.fmc.adapter.entity.ExpanedGroup;

import java.util.ArrayList;

/**
 * The help page: each question opens to its answers.
 */
public class HelpShowViewDetialAdapter extends BaseExpandableListAdapter {

	private final ArrayList<ExpanedGroup> groups;
	/**
	 * children.get(i) belongs to groups.get(i); both lists are kept by reference, so later edits
	 * by the caller change what the adapter returns.
	 */
	private final ArrayList<ArrayList<ExpanedChild>> children;
	private final Context context;

	public HelpShowViewDetialAdapter(ArrayList<ExpanedGroup> groups, ArrayList<ArrayList<ExpanedChild>> children, Context context) {
		this.groups = groups;
		this.children = children;
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group with no entry in children counts as having no answers instead of throwing; only
		// this method checks the size.
		return groupPosition < children.size() ? children.get(groupPosition).size() : 0;
	}

	@Override
	public ExpanedGroup getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public ExpanedChild getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups (every first answer is 0), which is acceptable only
		// because hasStableIds is false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	private TextView row(View convertView, int indentDp, int color) {
		// A recycled view is reused only if it is a TextView, and padding and colour are set every
		// time to overwrite the old row's values.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
		// dp is converted for the screen density, e.g. at density 2.0 a 36 dp indent becomes 72 px
		// and the 12 dp padding 24 px.
		int indent = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indentDp, context.getResources().getDisplayMetrics());
		tv.setPadding(indent, pad, pad, pad);
		tv.setTextColor(color);
		return tv;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView tv = row(convertView, 36, Color.BLACK);
		tv.setText(getGroup(groupPosition).getTitle());
		return tv;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		TextView tv = row(convertView, 48, Color.DKGRAY);
		tv.setText(getChild(groupPosition, childPosition).getContent());
		return tv;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
