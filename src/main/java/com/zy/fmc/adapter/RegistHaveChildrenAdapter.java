/*
 * Lists a parent's registered children for selection. Each row binds one Map holding name, school,
 * grade and two phone numbers, plus a checkbox driven by the flag entry. The public ItemKey
 * constants are the map keys that callers building rows must use. The adapter works directly on
 * the list it was given: insertData and refreshData change that same list and then ask the view to
 * redraw. Inflated rows are reused through a HaveChildren holder kept in the view tag.
 */
package com.zy.fmc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

public class RegistHaveChildrenAdapter extends BaseAdapter {
    /**
     * Keys used to read each row Map; rows built with other keys show only labels and blanks.
     */
    public static String ItemKey_row1 = "fullName";
    public static String ItemKey_row2 = "signUpSchoolName";
    public static String ItemKey_row3 = "signUpGradeName";
    public static String ItemKey_row4 = "mainPhoneNum";
    public static String ItemKey_row5 = "slavePhoneNum" ;
    public static String ItemKey_row6 = "flag" ;
    public static String ItemKey_row7 = "parentMemberID" ;
    private List<Map> list ;
    private LayoutInflater mInflater;
    private Activity activity ;

    /**
     * Holds the caller's list by reference, so getData returns that same object and insertData and
     * refreshData change it for the caller too.
     */
    public RegistHaveChildrenAdapter(Activity activity, List<Map> list){
        this.activity = activity ;
        this.list = list ;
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
    public List<Map> getData(){
        return list ;
    }

    public void insertData(Map _maps){
        // Adding at index list.size() appends. With 2 rows, the new map becomes position 2 and
        // appears last after the redraw.
        list.add(list.size(),_maps);
        notifyDataSetChanged();
    }
    public void refreshData(List<Map> maps) {
        // Clears and then copies into the held list, so the list object stays the one getData
        // returned earlier.
        list.clear();
        list.addAll(maps);
        notifyDataSetChanged();
    }

    /**
     * Input Parameters
     * position:索引
     * view:View对象
     * viewgroup:ViewGroup对象
     * */
    @Override
    public View getView(final int position, View view, ViewGroup viewgroup) {
        HaveChildren holder ;
        if(view!=null){
            holder = (HaveChildren) view.getTag();
        }
        else {
            holder = new HaveChildren();

            view = mInflater.inflate(R.layout.regist_have_children_listview_item,null);
            holder.regist_children_name = (TextView) view.findViewById(R.id.regist_children_name);
            holder.regist_children_school = (TextView) view.findViewById(R.id.regist_children_school);
            holder.regist_children_grade = (TextView) view.findViewById(R.id.regist_children_grade);
            holder.regist_children_phone1 = (TextView) view.findViewById(R.id.regist_children_phone1);
            holder.regist_children_phone2 = (TextView) view.findViewById(R.id.regist_children_phone2);
            holder.regist_children_checkBox = (CheckBox) view.findViewById(R.id.regist_children_checkBox);

            view.setTag(holder);
        }
        Map maps = list.get(position);

        /**
         * Process business
         * */
        String tree_row1 = getItemKey_row1(maps);
        String tree_row2 = getItemKey_row2(maps);
        String tree_row3 = getItemKey_row3(maps);
        String tree_row4 = getItemKey_row4(maps);
        String tree_row5 = getItemKey_row5(maps);

        // The box is set only when a flag entry exists; without one, the recycled view keeps its
        // previous checked state. Only a value equal to the String "true" checks it, so a Boolean
        // true leaves it unchecked.
        if (maps.get(ItemKey_row6)!=null){
            boolean flag = maps.get(ItemKey_row6).equals("true");
            holder.regist_children_checkBox.setChecked(flag);
        }

        /**
         * BIND DATA TO VIEW
         * */
        if(tree_row1 != null){
            // A blank space is set when the name is missing, so every field is overwritten and a
            // recycled row never shows the previous child's name.
            holder.regist_children_name.setText(tree_row1);
        }
        else {
            holder.regist_children_name.setText(" ");
        }
        if(tree_row2 != null){
            // School, grade and both phone fields share one pattern. A fixed label is followed by
            // the value, or by a space when the helper returned null, e.g. an empty school string
            // yields the label and a space.
            holder.regist_children_school.setText("最近报读校区:"+tree_row2);
        }
        else{
            holder.regist_children_school.setText("最近报读校区: ");
        }
        if (tree_row3 != null){
            holder.regist_children_grade.setText("最近报读年级:"+ tree_row3);
        }
        else {
            holder.regist_children_grade.setText("最近报读年级: ");
        }

        if (tree_row4 != null){
            holder.regist_children_phone1.setText("主要联系电话:"+ tree_row4);
        }
        else {
            holder.regist_children_phone1.setText("主要联系电话: ");
        }
        if (tree_row5 != null){
            holder.regist_children_phone2.setText("备用联系电话:"+tree_row5);
        }
        else {
            holder.regist_children_phone2.setText("备用联系电话: ");
        }

        return view;
    }

    private String getItemKey_row1(Map map)
    {
        // Maps an empty string to null so the view shows its placeholder; a missing key or null
        // value also maps to null.
        return map.get(ItemKey_row1) != null && !"".equals(map.get(ItemKey_row1))?map.get(ItemKey_row1).toString():null ;
    }
            /**
             * Same null-or-empty rule as getItemKey_row1, applied to the school key.
             */
            private String getItemKey_row2(Map map)
    {
        return map.get(ItemKey_row2) != null && !"".equals(map.get(ItemKey_row2))?map.get(ItemKey_row2).toString():null ;
    }
            /**
             * Same rule for the grade key.
             */
            private String getItemKey_row3(Map map)
    {
        return map.get(ItemKey_row3) != null && !"".equals(map.get(ItemKey_row3))?map.get(ItemKey_row3).toString():null ;
    }
    /**
     * Same rule for the main phone key.
     */
    private String getItemKey_row4(Map map)
    {
        return map.get(ItemKey_row4) != null && !"".equals(map.get(ItemKey_row4))?map.get(ItemKey_row4).toString():null ;
    }
            /**
             * Same rule for the spare phone key.
             */
            private String getItemKey_row5(Map map)
    {
        return map.get(ItemKey_row5) != null && !"".equals(map.get(ItemKey_row5))?map.get(ItemKey_row5).toString():null ;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row rather than on each
     * bind.
     */
    public class HaveChildren {
        public TextView regist_children_name ;
        public TextView regist_children_school ;
        public TextView regist_children_grade ;
        public TextView regist_children_phone1;
        public TextView regist_children_phone2 ;
        public CheckBox regist_children_checkBox ;

    }
}
