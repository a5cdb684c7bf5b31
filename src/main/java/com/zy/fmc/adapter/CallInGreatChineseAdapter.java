/*
 * Binds a list of maps to rows of a text layout, reading keys "row_1" to "row_4" through one
 * getItemKey_rowN helper per key. Rows are inflated once and then recycled through a ViewHolder
 * kept in the view's tag. The caller's list is held directly, so changes made through getData need
 * refreshData, while insertData appends and notifies by itself.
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

/**
 * 语文名师课堂
 *
 */
public class CallInGreatChineseAdapter extends BaseAdapter {


    private List<Map> list;
    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * Static, non-final keys shared by all instances; row_1 to row_3 fill the teacher, address and
     * context views in that order, and row_4 fills the title view.
     */
    public static String ItemKey_row1 = "row_1";
    public static String ItemKey_row2 = "row_2";
    public static String ItemKey_row3 = "row_3";
    public static String ItemKey_row4 = "row_4";



    /**
     * Keeps the caller's list by reference and gets the inflater from the activity.
     */
    public CallInGreatChineseAdapter(Activity activity, List<Map> list) {
        this.activity = activity;
        this.list = list;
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
        return list;
    }

    /**
     * Appends at the end of the shared list and triggers a rebind so the new row shows at once.
     */
    public void insertData(Map map) {
        list.add(list.size(), map);
        this.notifyDataSetChanged();
    }

    public void refreshData() {
        this.notifyDataSetChanged();
    }




    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A recycled view already holds its ViewHolder as its tag.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = mInflater
                    .inflate(R.layout.callin_class_greatchinese_item, null);
            viewHolder.callin_greatchinese_item_teacher=(TextView)convertView.findViewById(R.id.callin_greatchinese_item_teacher);
            viewHolder.callin_greatchinese_item_address=(TextView)convertView.findViewById(R.id.callin_greatchinese_item_address);
            viewHolder.callin_greatchinese_item_context=(TextView)convertView.findViewById(R.id.callin_greatchinese_item_context);
            viewHolder.callin_greatchinese_item_caozuo=(TextView)convertView.findViewById(R.id.callin_greatchinese_item_caozuo);
            viewHolder.callin_greatchinese_item_title=(TextView)convertView.findViewById(R.id.callin_greatchinese_item_title);
            convertView.setTag(viewHolder);
        }
        // Helpers give null for an empty-string value, which the branches below render as a single
        // space; writing that space also clears text left in a recycled row.
        Map entity = list.get(position);
        String tree_row1 = getItemKey_row1(entity);
        String tree_row2 = getItemKey_row2(entity);
        String tree_row3 = getItemKey_row3(entity);
        String tree_row4 = getItemKey_row4(entity);



        if (tree_row1 != null) {
            viewHolder.callin_greatchinese_item_teacher.setText(tree_row1);
        } else {
            viewHolder.callin_greatchinese_item_teacher.setText(" ");
        }

        if (tree_row2 != null) {
            viewHolder.callin_greatchinese_item_address.setText(tree_row2);
        } else {
            viewHolder.callin_greatchinese_item_address.setText(" ");
        }

        if (tree_row3 != null) {
            viewHolder.callin_greatchinese_item_context.setText(tree_row3);
        } else {
            viewHolder.callin_greatchinese_item_context.setText(" ");
        }

        if (tree_row4 != null) {
            viewHolder.callin_greatchinese_item_title.setText(tree_row4);
        } else {
            viewHolder.callin_greatchinese_item_title.setText(" ");
        }




        return convertView;
    }

    /**
     * Caches the row's text views after the first inflate so rebinding skips findViewById.
     */
    public class ViewHolder {
        TextView callin_greatchinese_item_teacher;
        TextView callin_greatchinese_item_address;
        TextView callin_greatchinese_item_context;
        TextView callin_greatchinese_item_caozuo;
        TextView callin_greatchinese_item_title;

    }


    /**
     * Returns toString of the row_1 value, or null if that value is the empty string; the value
     * must be non-null, because null is not screened before toString. The three helpers below
     * follow the same rule for their own keys.
     */
    private String getItemKey_row1(Map item) {
        String res = null;
        if (!"".equals(item.get(ItemKey_row1))) {
            res = item.get(ItemKey_row1).toString();
        }
        return res;
    }

    private String getItemKey_row2(Map item) {
        String res = null;
        if (!"".equals(item.get(ItemKey_row2))) {
            res = item.get(ItemKey_row2).toString();
        }
        return res;
    }

    private String getItemKey_row3(Map item) {
        String res = null;
        if (!"".equals(item.get(ItemKey_row3))) {
            res = item.get(ItemKey_row3).toString();
        }
        return res;
    }

    private String getItemKey_row4(Map item) {
        String res = null;
        if (!"".equals(item.get(ItemKey_row4))) {
            res = item.get(ItemKey_row4).toString();
        }
        return res;
    }



}
