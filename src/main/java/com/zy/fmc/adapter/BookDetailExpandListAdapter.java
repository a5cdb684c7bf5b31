/*
 * Backs a two-level expandable list: headers come from a list of maps, each shown by its
 * "GROUP_NAME" value with an up or down arrow, and rows come from a parallel list of lists whose
 * maps supply a "name" value. The child list at index i belongs to the group at index i. Both
 * lists are kept by reference, so after editing them callers call refreshData to make the widget
 * redraw. Each view is inflated once, then recycled through a holder object stored in its tag.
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

public class BookDetailExpandListAdapter extends BaseExpandableListAdapter {
    /**
     * Key for the header text; getGroupView reads the same string as a literal, so changing this
     * value alone does not change what is displayed.
     */
    public static final String GROUP_NAME = "GROUP_NAME";
    public static final String GROUP_ID = "GROUP_ID";

    private List<Map<String, Object>> groupMaps;

    private List<List<Map<String, Object>>> childItems;

    private LayoutInflater mInflater;
    private Context context;


    /**
     * Keeps the caller's lists themselves, not copies, and builds the inflater that both view
     * methods use from the given context.
     */
    public BookDetailExpandListAdapter(Context context, List<Map<String, Object>> gourpMap, List<List<Map<String, Object>>> childLismap) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.childItems = childLismap;
        this.groupMaps = gourpMap;
    }


    @Override
    public int getGroupCount() {
        return groupMaps.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // List.get throws IndexOutOfBoundsException when no child list exists at this index, so
        // childItems needs at least as many entries as groupMaps.
        return childItems.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupMaps.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // When the index equals the number of child lists and is not zero, the previous list is
        // read instead: with three child lists, group 3 reads list 2, while group 1 reads list 1.
        if (childItems.size() == groupPosition && groupPosition != 0) {
            return this.childItems.get(groupPosition - 1).get(childPosition);
        } else {
            return this.childItems.get(groupPosition).get(childPosition);
        }

    }

    /**
     * Returns a whole child list, applying the same one-back shift as getChild when the index is
     * one past the last list.
     */
    public Object getChildParent(int groupPosition) {
        if (childItems.size() == groupPosition && groupPosition != 0) {
            return this.childItems.get(groupPosition - 1);
        } else {
            return this.childItems.get(groupPosition);
        }

    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public void refreshData() {
        this.notifyDataSetChanged();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {


        // A recycled view already carries its holder in its tag, so findViewById runs only when a
        // view is first inflated.
        ClassroomHolderTitle holder = null;
        if (convertView == null) {
            holder = new ClassroomHolderTitle();
            convertView = mInflater.inflate(
                    R.layout.book_detail_group, null);
            holder.bdetail_group_name = (TextView) convertView.findViewById(R.id.bdetail_group_name);
            holder.bdetail_group_image = (ImageView) convertView.findViewById(R.id.bdetail_group_image);
            holder.bdetail_relative = (RelativeLayout) convertView.findViewById(R.id.bdetail_relative);
            convertView.setTag(holder);
        } else {
            holder = (ClassroomHolderTitle) convertView.getTag();
        }


        Map<String, Object> group_ = (Map<String, Object>) getGroup(groupPosition);
        // Concatenating with "" turns a missing name into the text "null" instead of throwing.
        holder.bdetail_group_name.setText(group_.get("GROUP_NAME") + "");

        if (isExpanded) {
            holder.bdetail_group_image.setImageResource(R.drawable.arrow_up_lightgreen_xxhdpi);
        } else {
            holder.bdetail_group_image.setImageResource(R.drawable.arrow_down_lightgreen_xxhdpi);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ClassroomHolderItem viewHolder;

        if (convertView == null) {
            viewHolder = new ClassroomHolderItem();
            convertView = mInflater.inflate(
                    R.layout.book_detail_gitem, null);
            viewHolder.bdetail_item_name = (TextView) convertView.findViewById(R.id.bdetail_item_name);
            viewHolder.bdetail_item_image = (ImageView) convertView.findViewById(R.id.bdetail_item_image);
            viewHolder.bdetail_item_relative = (RelativeLayout) convertView.findViewById(R.id.bdetail_item_relative);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ClassroomHolderItem) convertView.getTag();

        }
        Map entity = (Map<String, Object>) this.getChild(groupPosition, childPosition);
        // When the name is null the text view is left as it is, so a recycled view keeps the text
        // it showed before.
        if (entity.get("name") != null) {
            viewHolder.bdetail_item_name.setText(entity.get("name").toString());
        }


        return convertView;
    }


    /**
     * Returns the value under key as a string, or "" when the key is missing, the value is null,
     * or the value is the empty string.
     */
    private String getItemKeyByRow(Map item, String key) {
        String res = "";
        Object object = item.get(key);
        if (object != null) {
            if (!"".equals(object)) {
                res = object.toString();
            }
        }
        return res;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    public class ClassroomHolderItem {
        public TextView bdetail_item_name;
        public ImageView bdetail_item_image;
        public RelativeLayout bdetail_item_relative;

    }


    private class ClassroomHolderTitle {
        public TextView bdetail_group_name;
        public ImageView bdetail_group_image;
        public RelativeLayout bdetail_relative;

    }

}
