/*
 * Shows each map in the list as a row with a subject label and a checkbox whose state follows the
 * map's flag value. The list is held by reference and changed in place by insertData and
 * refreshData, each of which then redraws. getData hands out that same list object.
 */
package com.zy.fmc.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

public class WeakSubjectAdapter extends BaseAdapter {
    /**
     * row_1 holds the label text, and flag holds the selection as the text "true"; key is not read
     * in this adapter.
     */
    public static String ItemKey_row1 = "row_1";
    public static String ItemKey_row2 = "key";
    public static String ItemKey_row3 = "flag";

    public class WeakSubjectHolden {
        public TextView listview_item_weak_subject;
        public CheckBox checkBox_isSelect;
    }

    private List<Map> list;
    private LayoutInflater mInflater;
    private Activity activity;

    public WeakSubjectAdapter(Activity activity, List<Map> list) {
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
        return this.list;
    }

    /**
     * Adding at index size is an append, so the new map becomes the last row.
     */
    public void insertData(Map map) {
        this.list.add(list.size(), map);
        notifyDataSetChanged();
    }

    /**
     * Clears the held list and then copies in the given one. Because clearing runs first, passing
     * the list returned by getData leaves the adapter empty.
     */
    public void refreshData(List<Map> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WeakSubjectHolden viewHolder = null;
        if (convertView != null) {
            viewHolder = (WeakSubjectHolden) convertView.getTag();
        } else {
            viewHolder = new WeakSubjectHolden();
            convertView = mInflater.inflate(R.layout.weak_subject_listview_item, null);
            viewHolder.listview_item_weak_subject = (TextView) convertView
                    .findViewById(R.id.listview_item_weak_subject);
            viewHolder.checkBox_isSelect = (CheckBox) convertView.findViewById(R.id.checkBox_isSelect);
            convertView.setTag(viewHolder);
        }
        final Map entity = list.get(position);
        final String tree_row1 = getItemKey_row1(entity);

        // Only an exact match with the string "true" checks the box. "TRUE" or a Boolean true
        // object leaves it unchecked.
        if (entity.get(ItemKey_row3) != null) {
            viewHolder.checkBox_isSelect.setChecked(entity.get(ItemKey_row3).equals("true"));
        }
        // A missing or empty row_1 shows a single space.
        if (tree_row1 != null) {
            viewHolder.listview_item_weak_subject.setText(tree_row1);
        } else {
            viewHolder.listview_item_weak_subject.setText(" ");
        }
        return convertView;
    }

    /**
     * Returns null for a missing value or an empty string so that getView can put its placeholder
     * in. Any other value is turned into text.
     */
    private String getItemKey_row1(Map item) {
        return item.get(ItemKey_row1) != null && !"".equals(item.get(ItemKey_row1))
                ? item.get(ItemKey_row1).toString() : null;
    }
}
