/*
 * Shows each map in the list as a row of two texts, read from keys row1 and row2. getView recycles
 * rows through a ViewHolder stored in the view's tag. getData hands out the same list the adapter
 * draws from, so callers can change it and then call refreshData, or use insertData to append and
 * redraw.
 */
package com.zy.fmc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

public class ElectiveCourseItemListViewItemAdapter extends BaseAdapter {

    /**
     * 树节点的字段.
     */
    public static String ItemKey_row1 = "row1";
    public static String ItemKey_row2 = "row2";

    /**
     * 上下文.
     */
    private Activity activity;
    private List<Map<String, Object>> list;

    /**
     * 为此适配器提供布局
     */
    private LayoutInflater mInflater;

    public ElectiveCourseItemListViewItemAdapter(Activity activity,
                                                 List<Map<String,Object>> list) {
        this.activity = activity;
        this.list = list;

        // 得到当前适配器的布局服务(系统自带)
        mInflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The list must be non-null; its size sets how many rows the list view asks getView for.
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

    public List<Map<String,Object>> getData() {
        // Returns the live list, not a copy; edits made through it show only after refreshData.
        return list;
    }

    /**
     * 加载
     */
    public void insertData(Map map) {
        // Appends at the end, the same as add(map), then redraws.
        list.add(list.size(), map);
        notifyDataSetChanged();
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // Reuses the holder of a recycled row; a new row is inflated, its two text views are
        // looked up once and the holder is stored in the tag.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            // 载入布局并找到控件.
            convertView = mInflater.inflate(R.layout.elective_course_item_listview_item,
                    null);
            viewHolder.text1 = (TextView) convertView
                    .findViewById(R.id.elective_course_item_listviewitem_1);
            viewHolder.text2 = (TextView) convertView
                    .findViewById(R.id.elective_course_item_listviewitem_2);

            convertView.setTag(viewHolder);
        }

        // 得到树节点数据.
        Map<String,Object> entity = list.get(position);
        String tree_row1 = this.getItemKey_row1(entity);
        String tree_row2 = this.getItemKey_row2(entity);

        // A missing or empty value shows a single space, so a recycled row never keeps its earlier
        // text.
        if (tree_row1 != null)
            viewHolder.text1.setText(tree_row1);
        else
            viewHolder.text1.setText(" ");

        if (tree_row2 != null)
            viewHolder.text2.setText(tree_row2);
        else
            viewHolder.text2.setText(" ");


        return convertView;
    }

    /**
     * 该类用于加载进来并载入数据的布局元素.
     *
     */
    public class ViewHolder {
        TextView text1;
        TextView text2;
    }

    /**
     * 得到字段值.
     */
    private String getItemKey_row1(Map item) {
        // Null for an absent key, a null value or an empty string; any other value goes through
        // toString, so 5 becomes "5".
        return item.get(ItemKey_row1) == null || "".equals(item.get(ItemKey_row1)) ? null
                : item.get(ItemKey_row1).toString();
    }

    private String getItemKey_row2(Map item) {
        return item.get(ItemKey_row2) == null || "".equals(item.get(ItemKey_row2)) ? null
                : item.get(ItemKey_row2).toString();
    }
}
