/*
 * Shows each map as an exchange-class row with two texts, from keys row_1 and row_2, and a status
 * badge driven by the flag key. getView recycles rows through a ViewHolder kept in the tag and
 * fills both texts. It then sets the badge to a two-line label when flag is "1" and a three-line
 * label otherwise. The list is held by reference: getData returns it and insertData appends to it,
 * and refreshData or insertData call notifyDataSetChanged so the rows are redrawn.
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

public class ExChangeClassGreatChineseItemAdapter extends BaseAdapter {

    /**
     * 树节点的字段.
     */
    public static String ItemKey_row1 = "row_1";
    public static String ItemKey_row2 = "row_2";
    public static String ItemKey_row3 = "row_3";
    public static String ItemKey_row4 = "row_4";
    public static String ItemKey_row5 = "row_5";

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

    public ExChangeClassGreatChineseItemAdapter(Activity activity,
                                                List<Map> list) {
        this.activity = activity;
        this.list = list;

        // 得到当前适配器的布局服务(系统自带)
        mInflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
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
        // Returns the live list, not a copy; changes made through it appear after refreshData.
        return list;
    }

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

        // Reuses a recycled row's holder; a new row is inflated and its three text views are
        // looked up once.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            // 载入布局并找到控件.
            convertView = mInflater.inflate(
                    R.layout.exchange_greatchinese_listview_item, null);
            viewHolder.greatchinese_listview_item_timeaddress = (TextView) convertView
                    .findViewById(R.id.greatchinese_listview_item_timeaddress);

            viewHolder.greatchinese_listview_item_context = (TextView) convertView
                    .findViewById(R.id.greatchinese_listview_item_context);

            viewHolder.greatchinese_listview_item_picture = (TextView) convertView
                    .findViewById(R.id.greatchinese_listview_item_picture);

            convertView.setTag(viewHolder);
        }

        // 得到树节点数据.
        Map entity = list.get(position);
        String tree_row1 = this.getItemKey_row1(entity);
        String tree_row2 = this.getItemKey_row2(entity);

        // An empty value shows a single space, so a recycled row never keeps earlier text.
        if (tree_row1 != null)
            viewHolder.greatchinese_listview_item_timeaddress.setText(tree_row1);
        else
            viewHolder.greatchinese_listview_item_timeaddress.setText(" ");
        if (tree_row2 != null)
            viewHolder.greatchinese_listview_item_context.setText(tree_row2);
        else
            viewHolder.greatchinese_listview_item_context.setText(" ");

        // The null check guards toString. Comparing the string form lets both the number 1 and the
        // text "1" match, and a missing flag takes the else branch.
        if(entity.get("flag")!=null && "1".equals(entity.get("flag").toString())) {
            // The newline stacks the characters one per line, giving a narrow vertical badge.
            viewHolder.greatchinese_listview_item_picture.setText("调\n课");
            // Both branches set the same opaque colour from the six-digit hex, so only the label
            // differs between them.
            viewHolder.greatchinese_listview_item_picture.setBackgroundColor(Color.parseColor("#FFFCE6"));
        }else{
            viewHolder.greatchinese_listview_item_picture.setText("已\n调\n课");
            viewHolder.greatchinese_listview_item_picture.setBackgroundColor(Color.parseColor("#FFFCE6"));
        }
        return convertView;
    }

    /**
     * 该类用于加载进来并载入数据的布局元素.
     *
     */
    public class ViewHolder {
        TextView greatchinese_listview_item_timeaddress;
        TextView greatchinese_listview_item_context;
        TextView greatchinese_listview_item_picture;
    }

    /**
     * 得到字段值.
     */
    private String getItemKey_row1(Map item) {
        // Null only for an empty string, otherwise toString of the value; the key must be present,
        // since toString runs on it.
        return "".equals(item.get(ItemKey_row1)) ? null : item.get(ItemKey_row1)
                .toString();
    }

    private String getItemKey_row2(Map item) {
        return "".equals(item.get(ItemKey_row2)) ? null : item.get(ItemKey_row2)
                .toString();
    }

    private String getItemKey_row3(Map item) {
        return "".equals(item.get(ItemKey_row3)) ? null : item.get(ItemKey_row3)
                .toString();
    }

    private String getItemKey_row4(Map item) {
        return "".equals(item.get(ItemKey_row4)) ? null : item.get(ItemKey_row4)
                .toString();
    }

    private String getItemKey_row5(Map item) {
        return "".equals(item.get(ItemKey_row5)) ? null : item.get(ItemKey_row5)
                .toString();
    }
}
