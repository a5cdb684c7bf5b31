/*
 * Shows each map as a row with three texts, from keys row_1 to row_3, and a status text from
 * row_4. getView recycles rows through a ViewHolder kept in the tag and sets every view on each
 * call. A row_4 of "1" shows 调课 in black, while any other value, including a missing one, shows
 * 已调课 in blue. The list is held by reference: getData returns it, insertData appends to it and
 * redraws, and refreshData redraws after outside changes.
 */
package com.zy.fmc.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

public class ExChangeClassInsidePageItemAdapter extends BaseAdapter {
    /**
     * 树节点的字段.
     */
    public static String ItemKey_row1 = "row_1";
    public static String ItemKey_row2 = "row_2";
    public static String ItemKey_row3 = "row_3";
    public static String ItemKey_row4 = "row_4";

    /**
     * 上下文.
     */
    private Activity activity;
    /**
     * Raw maps, one per row; the list must be non-null, since getCount reads its size.
     */
    private List<Map> list;

    /**
     * 为此适配器提供布局
     */
    private LayoutInflater mInflater;

    public ExChangeClassInsidePageItemAdapter(Activity activity,List<Map> list) {

        this.activity = activity;
        this.list = list;

        // 得到当前适配器的布局服务(系统自带)
        mInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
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
        // Returns the live list, not a copy; edits made through it show after refreshData.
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

        // Reuses a recycled row's holder; a new row is inflated and its four text views are looked
        // up once.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            // 载入布局并找到控件.
            convertView = mInflater.inflate(R.layout.exchang_class_insidepage_listview_item,null);
            viewHolder.exchang_class_insidepage_jiang=(TextView) convertView.findViewById(R.id.exchang_class_insidepage_jiang);
            viewHolder.exchang_class_insidepage_time=(TextView) convertView.findViewById(R.id.exchang_class_insidepage_time);
            viewHolder.exchang_class_insidepage_zhou=(TextView) convertView.findViewById(R.id.exchang_class_insidepage_zhou);
            viewHolder.exchang_class_insidepage_statue=(TextView) convertView.findViewById(R.id.exchang_class_insidepage_statue);

            convertView.setTag(viewHolder);
        }

        // 得到树节点数据.
        Map entity = list.get(position);
        String tree_row1 = this.getItemKey_row1(entity);
        String tree_row2 = this.getItemKey_row2(entity);
        String tree_row3 = this.getItemKey_row3(entity);
        String tree_row4 = this.getItemKey_row4(entity);

        // Missing or empty values show a single space, so a recycled row never keeps text from an
        // earlier item.
        if (tree_row1 != null)
            viewHolder.exchang_class_insidepage_jiang.setText(tree_row1);
        else
            viewHolder.exchang_class_insidepage_jiang.setText(" ");

        if (tree_row2 != null)
            viewHolder.exchang_class_insidepage_time.setText(tree_row2);
        else
            viewHolder.exchang_class_insidepage_time.setText(" ");

        if (tree_row3 != null)
            viewHolder.exchang_class_insidepage_zhou.setText(tree_row3);
        else
            viewHolder.exchang_class_insidepage_zhou.setText(" ");

        // row_4 is compared as text after toString, so the number 1 and the text "1" both give 调课,
        // while 2, an empty string or no value at all give 已调课.
        if (tree_row4 != null && "1".equals(tree_row4)) {
            viewHolder.exchang_class_insidepage_statue.setText("调课");
            // Both branches set the colour as well as the label, since a recycled row would
            // otherwise keep the colour of its earlier item.
            viewHolder.exchang_class_insidepage_statue.setTextColor(Color.parseColor("#000000"));
        }else{
            viewHolder.exchang_class_insidepage_statue.setText("已调课");
            viewHolder.exchang_class_insidepage_statue.setTextColor(Color.parseColor("#3b95e8"));
        }

        return convertView;
    }

    /**
     * 该类用于加载进来并载入数据的布局元素.
     *
     */
    public class ViewHolder {
        TextView exchang_class_insidepage_jiang;
        TextView exchang_class_insidepage_time;
        TextView exchang_class_insidepage_zhou;
        TextView exchang_class_insidepage_statue;
    }

    /**
     * 得到字段值.
     */
    private String getItemKey_row1(Map item) {
        // An absent key, a null value or an empty string gives null, and anything else goes
        // through toString.
        return item.get(ItemKey_row1) == null || "".equals(item.get(ItemKey_row1)) ? null : item.get(ItemKey_row1)
                .toString();
    }

    private String getItemKey_row2(Map item) {
        return item.get(ItemKey_row2) == null || "".equals(item.get(ItemKey_row2)) ? null : item.get(ItemKey_row2)
                .toString();
    }

    private String getItemKey_row3(Map item) {
        return item.get(ItemKey_row3) == null || "".equals(item.get(ItemKey_row3)) ? null : item.get(ItemKey_row3)
                .toString();
    }

    private String getItemKey_row4(Map item) {
        return item.get(ItemKey_row4) == null || "".equals(item.get(ItemKey_row4)) ? null : item.get(ItemKey_row4)
                .toString();
    }

}
