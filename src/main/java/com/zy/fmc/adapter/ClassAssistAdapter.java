/*
 * Shows one row per map in a list, writing the values under keys row_1, row_2, row_3 and row_6 to
 * row_10 into the row's text views. getView inflates the row layout once, caches the views in a
 * ViewHolder set as the view's tag, then reads each value through its getItemKey_rowN helper and
 * writes either that value or a single space. The list belongs to the caller: insertData appends
 * and notifies on its own, while changes made through getData need a call to refreshData before
 * the rows update.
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
 * 班主任
 *
 */
public class ClassAssistAdapter extends BaseAdapter {


    private List<Map> list;
    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * Static, non-final key names; reassigning one changes which map entry every instance of this
     * adapter reads.
     */
    public static String ItemKey_row1 = "row_1";
    public static String ItemKey_row2 = "row_2";
    public static String ItemKey_row3 = "row_3";
    public static String ItemKey_row4 = "row_4";
    public static String ItemKey_row5 = "row_5";
    public static String ItemKey_row6 = "row_6";
    public static String ItemKey_row7 = "row_7";
    public static String ItemKey_row8 = "row_8";
    public static String ItemKey_row9 = "row_9";
    public static String ItemKey_row10 = "row_10";
    public static String ItemKey_row11 = "row_11";


    /**
     * Stores the list by reference and takes the inflater from the activity's system service.
     */
    public ClassAssistAdapter(Activity activity, List<Map> list) {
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
        // Ids equal positions, so an item's id changes when entries before it are removed.
        return position;
    }

    /**
     * Returns the live list; call refreshData after editing it so the rows are rebound.
     */
    public List<Map> getData() {
        return list;
    }

    /**
     * list.add(list.size(), map) appends, then notifying makes the new row appear.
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
        // On reuse the holder comes back from the tag, so the lookups below run only for newly
        // inflated rows.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // First bind for this view: inflate the layout without a parent and look up every text
            // view once.
            viewHolder = new ViewHolder();
            convertView = mInflater
                    .inflate(R.layout.class_assist_listview_item, null);
            viewHolder.oneormany_textview_teacher = (TextView) convertView
                    .findViewById(R.id.oneormany_textview_teacher);
            viewHolder.oneormany_textview_subject = (TextView) convertView
                    .findViewById(R.id.oneormany_textview_subject);
            viewHolder.oneormany_textview_school = (TextView) convertView
                    .findViewById(R.id.oneormany_textview_school);

            viewHolder.oneormany_textview_keshi1 = (TextView) convertView
                    .findViewById(R.id.oneormany_textview_keshi1);
            viewHolder.oneormany_textview_keshi12 = (TextView) convertView
                    .findViewById(R.id.oneormany_textview_keshi12);
            viewHolder.oneormany_textview_weakday = (TextView) convertView
                    .findViewById(R.id.oneormany_textview_weakday);


            viewHolder.oneormany_textview_year = (TextView) convertView
                    .findViewById(R.id.oneormany_textview_year);
            viewHolder.oneormany_textview_time = (TextView) convertView
                    .findViewById(R.id.oneormany_textview_time);
            viewHolder.oneormany_textview_chuqin = (TextView) convertView.findViewById(R.id.oneormany_textview_chuqin);
            viewHolder.oneormany_textview_shangyijieke = (TextView) convertView.findViewById(R.id.oneormany_textview_shangyijieke);



            convertView.setTag(viewHolder);
        }
        // Each value is fetched once before binding; a helper returns null for an empty-string
        // value, so row_7 = "" shows as a single space in the year view.
        Map entity = list.get(position);
        String tree_row1 = getItemKey_row1(entity);
        String tree_row2 = getItemKey_row2(entity);
        String tree_row3 = getItemKey_row3(entity);
        String tree_row6 = getItemKey_row6(entity);
        String tree_row7 = getItemKey_row7(entity);
        String tree_row8 = getItemKey_row8(entity);
        String tree_row9 = getItemKey_row9(entity);
        String tree_row10 = getItemKey_row10(entity);
        String tree_row11 = getItemKey_row11(entity);

        // Writing a space in every else branch clears text left over from the map a recycled row
        // showed before.
        if (tree_row1 != null) {
            viewHolder.oneormany_textview_teacher.setText(tree_row1);
        } else {
            viewHolder.oneormany_textview_teacher.setText(" ");
        }

        if (tree_row2 != null) {
            viewHolder.oneormany_textview_subject.setText(tree_row2);
        } else {
            viewHolder.oneormany_textview_subject.setText(" ");
        }

        // The prefix is added only when a value is present: row_3 = "A" shows "校区:A", while an
        // empty row_3 shows just a space with no prefix.
        if (tree_row3 != null) {
            viewHolder.oneormany_textview_school.setText("校区:"+tree_row3);
        } else {
            viewHolder.oneormany_textview_school.setText(" ");
        }

        if (tree_row11 != null && !tree_row11.equals("1")) {
        }

        if (tree_row6 != null) {
            viewHolder.oneormany_textview_weakday.setText(tree_row6);
        } else {
            viewHolder.oneormany_textview_weakday.setText(" ");
        }

        if (tree_row7 != null) {
            viewHolder.oneormany_textview_year.setText(tree_row7);
        } else {
            viewHolder.oneormany_textview_year.setText(" ");
        }

        // row_8 to row_10 go to the time, chuqin and shangyijieke views, the last three in the
        // holder.
        if (tree_row8 != null) {
            viewHolder.oneormany_textview_time.setText(tree_row8);
        } else {
            viewHolder.oneormany_textview_time.setText(" ");
        }
        if (tree_row9 != null) {
            viewHolder.oneormany_textview_chuqin.setText(tree_row9);
        } else {
            viewHolder.oneormany_textview_chuqin.setText(" ");
        }
        if (tree_row10 != null) {
            viewHolder.oneormany_textview_shangyijieke.setText(tree_row10);
        } else {
            viewHolder.oneormany_textview_shangyijieke.setText(" ");
        }



        return convertView;
    }

    /**
     * Keeps the row's ten text views after inflation so rebinding avoids findViewById.
     */
    public class ViewHolder {

        TextView oneormany_textview_teacher;
        TextView oneormany_textview_subject;
        TextView oneormany_textview_school;
        TextView oneormany_textview_keshi1;
        TextView oneormany_textview_keshi12;
        TextView oneormany_textview_weakday;

        TextView oneormany_textview_year;
        TextView oneormany_textview_time;
        TextView oneormany_textview_chuqin;
        TextView oneormany_textview_shangyijieke;
    }


    /**
     * Returns the row_1 value via toString, or null when it is the empty string; the value must be
     * non-null, since toString is called without a null check. Every helper below repeats this for
     * its own key.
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
    private String getItemKey_row9(Map item) {
        String res = null;
        if (!"".equals(item.get(ItemKey_row9))) {
            res = item.get(ItemKey_row9).toString();
        }
        return res;
    }
    private String getItemKey_row10(Map item) {
        String res = null;
        if (!"".equals(item.get(ItemKey_row10))) {
            res = item.get(ItemKey_row10).toString();
        }
        return res;
    }
    private String getItemKey_row11(Map item) {
        String res = null;
        if (!"".equals(item.get(ItemKey_row11))) {
            res = item.get(ItemKey_row11).toString();
        }
        return res;
    }

}
