/*
 * Fills a plain list of feedback-history rows, one per map, each showing three text values and a
 * "有" or "无" mark. getView reads the text values through three small getters and the mark through
 * a direct lookup, and caches the row's views in a ViewHolder kept in the row's tag.
 */
package com.zy.fmc.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

public class ClassroomBeedbackHistoryAdapter extends BaseAdapter {

    // 内容列表
    private List<Map> list;
    private LayoutInflater mInflater;
    private Activity activity;
    public static String ItemKey_row1 = "row_1";
    public static String ItemKey_row2 = "row_2";
    public static String ItemKey_row3 = "row_3";
    /**
     * Unlike the other keys this one starts as null; getView looks up the mark under whatever
     * value it holds when a row is drawn.
     */
    public static String ItemKey_row4;

    public ClassroomBeedbackHistoryAdapter(Activity activity, List<Map> list) {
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

    public List<Map> getData() {
        return list;
    }

    /**
     * Index list.size() is one past the last element, so the map is appended at the end before the
     * list redraws.
     */
    public void insertData(Map map) {
        list.add(list.size(), map);
        notifyDataSetChanged();
    }

    /**
     * 刷新
     */
    public void refreshData() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 通过ViewHolder进行的优化处理
        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the layout_ attributes on the item's root are not
            // applied.
            convertView = mInflater.inflate(R.layout.classroom_beedback_histroy_listview_item, null);
            viewHolder.classroombeedback_item_time = (TextView) convertView.findViewById(R.id.classroombeedback_item_time);
            viewHolder.classroombeedback_item_week = (TextView) convertView.findViewById(R.id.classroombeedback_item_week);
            viewHolder.classroombeedback_item_keshi = (TextView) convertView.findViewById(R.id.classroombeedback_item_keshi);
            viewHolder.classroombeedback_item_fankui = (TextView) convertView.findViewById(R.id.classroombeedback_item_fankui);
            convertView.setTag(viewHolder);
        }
        Map entity = list.get(position);
        String tree_row1 = getItemKey_row1(entity);
        String tree_row2 = getItemKey_row2(entity);
        String tree_row3 = getItemKey_row3(entity);
        // The getters turn "" into null, and a null value is shown as a single space.
        if (tree_row1 != null) {
            viewHolder.classroombeedback_item_time.setText(tree_row1);
        } else {
            viewHolder.classroombeedback_item_time.setText(" ");
        }
        if (tree_row2 != null) {
            viewHolder.classroombeedback_item_week.setText(tree_row2);
        } else {
            viewHolder.classroombeedback_item_week.setText(" ");
        }
        if (tree_row3 != null) {
            viewHolder.classroombeedback_item_keshi.setText(tree_row3);
        } else {
            viewHolder.classroombeedback_item_keshi.setText(" ");
        }
        // Only a value whose toString is "true", such as the string "true" or Boolean.TRUE, shows
        // "有"; any other value shows "无".
        if ("true".equals(entity.get(ItemKey_row4).toString())) {
            viewHolder.classroombeedback_item_fankui.setText("有");
        } else {
            viewHolder.classroombeedback_item_fankui.setText("无");
        }
        return convertView;
    }


    /**
     * Only the empty string maps to null; any other value goes through toString.
     */
    private String getItemKey_row1(Map item) {
        if ("".equals(item.get(ItemKey_row1))) {
            return null;
        }
        return item.get(ItemKey_row1).toString();
    }

    private String getItemKey_row2(Map item) {
        if ("".equals(item.get(ItemKey_row2))) {
            return null;
        }
        return item.get(ItemKey_row2).toString();
    }

    private String getItemKey_row3(Map item) {
        if ("".equals(item.get(ItemKey_row3))) {
            return null;
        }
        return item.get(ItemKey_row3).toString();
    }

    public class ViewHolder {
        TextView classroombeedback_item_fankui;
        TextView classroombeedback_item_time;
        TextView classroombeedback_item_week;
        TextView classroombeedback_item_keshi;
    }

}
