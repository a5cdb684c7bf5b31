/*
 * Fills each row of a list with eight text fields taken from one map per row, under the keys
 * "row_1" to "row_8". getView inflates the row layout once, keeps its eight text views in a
 * ViewHolder stored as the view's tag, and on every bind asks the matching getItemKey_rowN helper
 * for each value. The adapter holds the caller's list itself: insertData appends and notifies, and
 * after any other change made through getData the caller calls refreshData so the list redraws.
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
 * 点播班
 *
 */
public class CallInClassAdapter extends BaseAdapter {


    private List<Map> list;
    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * Map keys read by the getItemKey_rowN helpers; they are static and not final, so assigning a
     * new value changes the key used by every instance of this adapter.
     */
    public static String ItemKey_row1 = "row_1";
    public static String ItemKey_row2 = "row_2";
    public static String ItemKey_row3 = "row_3";
    public static String ItemKey_row4 = "row_4";
    public static String ItemKey_row5 = "row_5";
    public static String ItemKey_row6 = "row_6";
    public static String ItemKey_row7 = "row_7";
    public static String ItemKey_row8 = "row_8";



    public CallInClassAdapter(Activity activity, List<Map> list) {
        this.activity = activity;
        this.list = list;
        // The inflater comes from the activity's system service and is reused for every row.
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

    /**
     * Returns the live list, not a copy; edits made through it show up only after refreshData.
     */
    public List<Map> getData() {
        return list;
    }

    public void insertData(Map map) {
        // Adding at index size() appends to the end, and the notify call makes the list rebind its
        // rows so the new entry appears.
        list.add(list.size(), map);
        this.notifyDataSetChanged();
    }

    public void refreshData() {
        this.notifyDataSetChanged();
    }




    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A non-null convertView was built by this method earlier, so its tag holds a ViewHolder
        // and the findViewById lookups are skipped.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = mInflater
                    .inflate(R.layout.callin_class_listview_item, null);
            viewHolder.callin_class_textview_subject = (TextView) convertView
                    .findViewById(R.id.callin_class_textview_subject);
            viewHolder.callin_class_teacher = (TextView) convertView
                    .findViewById(R.id.callin_class_teacher);
            viewHolder.callin_class_textview_school = (TextView) convertView.findViewById(R.id.callin_class_textview_school);

            viewHolder.callin_class_textview_class = (TextView) convertView.findViewById(R.id.callin_class_textview_class);


            viewHolder.callin_class_textview_jiang = (TextView) convertView.findViewById(R.id.callin_class_textview_jiang);


            viewHolder.callin_class_textview_weak = (TextView) convertView.findViewById(R.id.callin_class_textview_weak);

            viewHolder.callin_class_textview_year = (TextView) convertView.findViewById(R.id.callin_class_textview_year);

            viewHolder.callin_class_textview_time = (TextView) convertView.findViewById(R.id.callin_class_textview_time);


            convertView.setTag(viewHolder);
        }
        // Each helper returns null when the stored value is the empty string; for example a row_3
        // of "" gives null, and the school field below then shows a single space.
        Map entity = list.get(position);
        String tree_row1 = getItemKey_row1(entity);
        String tree_row2 = getItemKey_row2(entity);
        String tree_row3 = getItemKey_row3(entity);
        String tree_row4 = getItemKey_row4(entity);
        String tree_row5 = getItemKey_row5(entity);
        String tree_row6 = getItemKey_row6(entity);
        String tree_row7 = getItemKey_row7(entity);
        String tree_row8 = getItemKey_row8(entity);



        // The else branches write a space instead of skipping the call, so a recycled row never
        // keeps text from the map it showed before.
        if (tree_row1 != null) {
            viewHolder.callin_class_textview_subject.setText(tree_row1);
        } else {
            viewHolder.callin_class_textview_subject.setText(" ");
        }

        if (tree_row2 != null) {
            viewHolder.callin_class_teacher.setText(tree_row2);
        } else {
            viewHolder.callin_class_teacher.setText(" ");
        }

        if (tree_row3 != null) {
            viewHolder.callin_class_textview_school.setText(tree_row3);
        } else {
            viewHolder.callin_class_textview_school.setText(" ");
        }

        if (tree_row4 != null) {
            viewHolder.callin_class_textview_class.setText(tree_row4);
        } else {
            viewHolder.callin_class_textview_class.setText(" ");
        }

        if (tree_row5 != null) {
            viewHolder.callin_class_textview_jiang.setText(tree_row5);
        } else {
            viewHolder.callin_class_textview_jiang.setText(" ");
        }

        if (tree_row6 != null) {
            viewHolder.callin_class_textview_weak.setText(tree_row6);
        } else {
            viewHolder.callin_class_textview_weak.setText(" ");
        }

        if (tree_row7 != null) {
            viewHolder.callin_class_textview_year.setText(tree_row7);
        } else {
            viewHolder.callin_class_textview_year.setText(" ");
        }

        if (tree_row8 != null) {
            viewHolder.callin_class_textview_time.setText(tree_row8);
        } else {
            viewHolder.callin_class_textview_time.setText(" ");
        }




        return convertView;
    }

    /**
     * Holds one row's text views so a recycled row can be rebound without searching its layout
     * again; the fields follow the order of keys row_1 to row_8.
     */
    public class ViewHolder {

        TextView callin_class_textview_subject;
        TextView callin_class_teacher;
        TextView callin_class_textview_school;
        TextView callin_class_textview_class;
        TextView callin_class_textview_jiang;
        TextView callin_class_textview_weak;

        TextView callin_class_textview_year;
        TextView callin_class_textview_time;
    }


    /**
     * Converts the value under row_1 with toString, so numbers work too: an Integer 5 becomes "5".
     * The value must be present and non-null, because only the empty string is screened before
     * toString is called. The other seven helpers repeat this with their own key.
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

    private String getItemKey_row5(Map item) {
        String res = null;
        if (!"".equals(item.get(ItemKey_row5))) {
            res = item.get(ItemKey_row5).toString();
        }
        return res;
    }

    private String getItemKey_row6(Map item) {
        String res = null;
        if (!"".equals(item.get(ItemKey_row6))) {
            res = item.get(ItemKey_row6).toString();
        }
        return res;
    }

    private String getItemKey_row7(Map item) {
        String res = null;
        if (!"".equals(item.get(ItemKey_row7))) {
            res = item.get(ItemKey_row7).toString();
        }
        return res;
    }

    private String getItemKey_row8(Map item) {
        String res = null;
        if (!"".equals(item.get(ItemKey_row8))) {
            res = item.get(ItemKey_row8).toString();
        }
        return res;
    }


}
