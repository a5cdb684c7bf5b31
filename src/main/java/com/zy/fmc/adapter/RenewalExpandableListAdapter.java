/*
 * Drives a two-level checklist. Each group is a child's name with a checkbox, and each entry under
 * it is a course row showing image, name, price, grade, schedule, campus, seats and its own
 * checkbox. Groups and courses are Maps kept in caller-owned lists. Selection lives in each map's
 * flag entry as the String "true" or "false", and this adapter writes it into the group and all
 * its courses when a group box is tapped. After such a toggle it redraws and calls
 * onRefreshTextView, while a tap on a course's info area calls onRenewalClickListener. Both calls
 * are skipped until setRenewalClickListener has supplied a listener.
 */
package com.zy.fmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zy.fmc.util.DateUtil;
import com.zy2.fmc.R;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class RenewalExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Keys of the course maps. row_4 and row_7 hold start and end times as numeric millisecond
     * text, parsed in getChildView.
     */
    public static final String ItemKey_row1 = "row_1";
    public static final String ItemKey_row2 = "row_2";
    public static final String ItemKey_row3 = "row_3";
    public static final String ItemKey_row4 = "row_4";
    public static final String ItemKey_row5 = "row_5";
    /**
     * The selection key, shared by group maps and course maps.
     */
    public static final String ItemKey_row6 = "flag";
    public static final String ItemKey_row7 = "row_7";
    public static final String ItemKey_row8 = "row_8";

    /**
     * Key of the name shown in each group header.
     */
    public static final String CHILD_FULLNAME = "ChildFullName";
    public static final String CHILD_MENBERID = "ChildMemberID";

    private LayoutInflater mInflater;
    /**
     * Index g holds the course maps of group g, matching groupMaps by position.
     */
    private List<List<Map<String, Object>>> childItems;
    private Context context ;
    private List<Map<String, Object>> groupMaps ;

    private RenewalClickListener renewalClickListener ;

    /**
     * Host callbacks. onRenewalClickListener gets a course's position within its group and that
     * course's map. onRefreshTextView follows each group checkbox toggle, after the flags have
     * been written.
     */
    public interface RenewalClickListener {
        public void onRenewalClickListener(int index, Map map);
        public void onRefreshTextView();
    }

    public void setRenewalClickListener(RenewalClickListener _renewalClickListener) {
        this.renewalClickListener = _renewalClickListener;
    }

    /**
     * Stores both lists by reference, so flag changes made on tap land in the caller's own maps
     * and are visible to it without any copy step.
     */
    public RenewalExpandableListAdapter(Context context, List<Map<String, Object>> gourpMap, List<List<Map<String, Object>>> childLismap) {
        this.context = context ;
        this.mInflater = LayoutInflater.from(context);
        this.childItems = childLismap ;
        this.groupMaps = gourpMap ;
    }

    @Override
    public int getGroupCount() {
        return groupMaps.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the child list at the group's own index with no fallback, so childLismap must have
        // an entry for every group.
        return childItems.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupMaps.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // When groupPosition equals the number of child lists, the last list is read instead. With
        // 3 lists, position 3 reads list 2, positions 0 to 2 read their own list, and position 0
        // reads list 0 in either branch.
        if (childItems.size() != groupPosition) {

            return childItems.get(groupPosition).get(childPosition);
        } else {

            if (groupPosition!=0) {

                return childItems.get(groupPosition-1).get(childPosition);
            }
            else{

                return childItems.get(groupPosition).get(childPosition);
            }
        }
    }

    public Object getChildParent(int groupPosition) {

        // Same index choice as getChild, but returns the group's whole child list.
        if (childItems.size() != groupPosition) {

            return childItems.get(groupPosition);
        } else {

            if (groupPosition!=0) {

                return childItems.get(groupPosition - 1);
            }
            else{

                return childItems.get(groupPosition);
            }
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

    /**
     * Only redraws, so callers change the shared lists or maps first and then call this.
     */
    public void refreshData(){
        notifyDataSetChanged();
    }

    @Override
    public View getGroupView( final int groupPosition, final boolean isExpanded,  View convertView, ViewGroup parent) {
        final int positionGroup = groupPosition ;
        RenenwalHolderTitle groupHolder ;

        if(convertView == null)
        {
            groupHolder = new RenenwalHolderTitle();

            convertView = mInflater.inflate(R.layout.renewal_item_title, null);
            groupHolder.renewal_item_title_checkbox = (CheckBox)
                    convertView.findViewById(R.id.renewal_item_title_checkbox);
            groupHolder.renewal_item_title_name = (TextView)
                    convertView.findViewById(R.id.renewal_item_title_name);

            convertView.setTag(groupHolder);
        }
        else
        {
            groupHolder = (RenenwalHolderTitle) convertView.getTag();
        }

        // Each group map must contain a flag entry, because toString is called on it directly
        // below and a missing key throws. The name is concatenated, so a missing ChildFullName
        // shows as null.
        Map<String, Object> group_ = (Map<String, Object>) getGroup(positionGroup);

        /**
         * 设置CheckBox的状态,
         * flag为"true"时CheckBox为选中状态
         */
        boolean flag = group_.get(ItemKey_row6).toString().equals("true");

        groupHolder.renewal_item_title_checkbox.setChecked(flag);
        groupHolder.renewal_item_title_name.setText(""+group_.get(CHILD_FULLNAME));

        // A new listener is set on every bind so a recycled header toggles the group it now shows;
        // positionGroup and group_ are captured for that.
        groupHolder.renewal_item_title_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v instanceof CheckBox)
                {
                    CheckBox cBox = (CheckBox)v;

                    // Uses the child list at the group's own index, without the fallback that
                    // getChild applies.
                    List<Map<String,Object>>_group_child = childItems.get(positionGroup);
                    
                    /**
                     * 改变当前级Group CheckBox的状态
                     */
                    if(cBox.isChecked()){
                        group_.put(ItemKey_row6,"true");

                        /**
                         * 改变其子级child CheckBox的状态
                         */
                        for(Map<String,Object> _child : _group_child){
                           _child.put(ItemKey_row6,"true");
                        }
                    }
                    else {
                        group_.put(ItemKey_row6,"false");

                        /**
                         * 改变其子级child CheckBox的状态
                         */
                        for(Map<String,Object> _child : _group_child){
                            _child.put(ItemKey_row6,"false");
                        }
                    }
                    // The redraw makes every visible course row re-read its flag and update its
                    // checkbox. The listener is told afterwards, once all maps hold the new state.
                    refreshData();

                    if (renewalClickListener!=null){
                        renewalClickListener.onRefreshTextView();
                    }
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final int position = childPosition ;
        // The course map comes through getChild, so its last-list fallback applies here too.
        final Map entity = (Map) getChild(groupPosition, childPosition);
        RenenwalHolderItem childHolder ;
        if(convertView == null)
        {
            childHolder = new RenenwalHolderItem();

            convertView = mInflater.inflate(R.layout.renewal_item, null);
            childHolder.renewal_item_name = (TextView) convertView.findViewById(R.id.renewal_item_name);
            childHolder.renewal_item_price = (TextView) convertView.findViewById(R.id.renewal_item_price);
            childHolder.renewal_item_grade = (TextView) convertView.findViewById(R.id.renewal_item_grade);
            childHolder.renewal_item_datetime = (TextView) convertView.findViewById(R.id.renewal_item_datetime);
            childHolder.renewal_item_time = (TextView) convertView.findViewById(R.id.renewal_item_time);
            childHolder.renewal_item_xiaoqu = (TextView) convertView.findViewById(R.id.renewal_item_xiaoqu);
            childHolder.renewal_item_seart = (TextView) convertView.findViewById(R.id.renewal_item_seart);
            childHolder.renewal_item_checkbox = (CheckBox) convertView.findViewById(R.id.renewal_item_checkbox);
            childHolder.renewal_item_imgurl = (ImageView) convertView.findViewById(R.id.renewal_item_imgurl);
            childHolder.courseInfoParent = (LinearLayout)convertView.findViewById(R.id.courseInfoParentId);

            convertView.setTag(childHolder);
        }
        else
        {
            childHolder = (RenenwalHolderItem) convertView.getTag();
        }

        // Positions 0 to 10 get a fixed placeholder image each; from 11 on, the recycled view
        // keeps whatever placeholder it showed before. The earlier row's teacher image load is
        // cleared first so it cannot land on this row.
        Glide.clear(childHolder.renewal_item_imgurl);
        if (position==0){

            childHolder.renewal_item_imgurl.setImageResource(R.drawable.elective_course_1);
        }
        else if (position==1){

            childHolder.renewal_item_imgurl.setImageResource(R.drawable.elective_course_2);
        }
        else if (position==2){

            childHolder.renewal_item_imgurl.setImageResource(R.drawable.elective_course_3);
        }
        else if (position==3){

            childHolder.renewal_item_imgurl.setImageResource(R.drawable.elective_course_4);
        }
        else if (position==4){

            childHolder.renewal_item_imgurl.setImageResource(R.drawable.elective_course_5);
        }
        else if (position==5){

            childHolder.renewal_item_imgurl.setImageResource(R.drawable.elective_course_6);
        }
        else if (position==6){

            childHolder.renewal_item_imgurl.setImageResource(R.drawable.elective_course_7);
        }
        else if (position==7){

            childHolder.renewal_item_imgurl.setImageResource(R.drawable.elective_course_8);
        }
        else if (position==8){

            childHolder.renewal_item_imgurl.setImageResource(R.drawable.elective_course_9);
        }
        else if (position==9){

            childHolder.renewal_item_imgurl.setImageResource(R.drawable.elective_course_10);
        }
        else if (position==10){

            childHolder.renewal_item_imgurl.setImageResource(R.drawable.elective_course_11);
        }

        /**
         * 以下开始业务处理
         * */
        String tree_row1 = getItemKey_row1(entity);
        String tree_row2 = getItemKey_row2(entity);
        String tree_row3 = getItemKey_row3(entity);
        String tree_row4 = getItemKey_row4(entity);
        String tree_row5 = getItemKey_row5(entity);
        String tree_row6 = getItemKey_row6(entity);
        String tree_row7 = getItemKey_row7(entity);

        // String.valueOf turns a missing seats value into the text null, which replace strips to
        // empty. A value of 12 stays 12, but any null inside a real value is stripped as well.
        childHolder.renewal_item_seart.setText(String.valueOf(entity.get("seats")).replace("null",""));

        // Only values beginning with http, https included, are loaded over the placeholder chosen
        // above. Any other value keeps the placeholder, and a failed load is only logged.
        if (entity.get("teacherImgUrl")!=null&&String.valueOf(entity.get("teacherImgUrl")).startsWith("http")){
            try {
                Glide.with(context)
                        .load(entity.get("teacherImgUrl").toString())
                        .crossFade(500)
                        .into(childHolder.renewal_item_imgurl);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * BIND DATA TO VIEW
         * */
        if(tree_row1 != null){
            // Each text field is either filled or set to a blank, so a recycled row does not keep
            // the previous course's values.
            childHolder.renewal_item_name.setText(tree_row1);
        }
        else
        {
            childHolder.renewal_item_name.setText(" ");
        }
        if(tree_row2 != null){
            childHolder.renewal_item_price.setText(tree_row2);
        }
        else
        {
            childHolder.renewal_item_price.setText(" ");
        }
        if(tree_row3 != null){
            childHolder.renewal_item_grade.setText(tree_row3);
        }
        else
        {
            childHolder.renewal_item_grade.setText(" ");
        }
        if(tree_row4 != null){
            try {
                // Both times are read as epoch milliseconds. The date comes from the start alone,
                // and the time range and weekday come from DateUtil. Any exception here, such as
                // non-numeric text, is logged and leaves both time fields as the recycled view had
                // them.
                Long start_l = Long.parseLong(tree_row4);
                Long end_l = Long.parseLong(tree_row7);
                Date date = new Date(start_l);
                String ymd = DateUtil.format_Y_MM_DD.format(date);
                String time = DateUtil.one_to_one_getHourTime_From_to(start_l,end_l);
                String weekDay = DateUtil.one_to_one_getWeek(start_l);

                childHolder.renewal_item_datetime.setText("上课时间:" + ymd);
                childHolder.renewal_item_time.setText(time+" "+weekDay);
            }
            catch (Exception e){
                e.printStackTrace();

            }
        }
        else
        {
            // A missing start keeps the label but clears the previous row's date and time.
            childHolder.renewal_item_datetime.setText("上课时间: ");
            childHolder.renewal_item_time.setText("");
        }
        if(tree_row5 != null){
            childHolder.renewal_item_xiaoqu.setText(tree_row5);
        }
        else
        {
            childHolder.renewal_item_xiaoqu.setText(" ");
        }
        if(tree_row6 != null){
            // Only the String "true" checks the box and any other text unchecks it; an empty flag
            // leaves the recycled state untouched.
            boolean flag = tree_row6.equals("true");
            childHolder.renewal_item_checkbox.setChecked(flag);
        }

        /**
         * 业务处理结束
         * */

        childHolder.courseInfoParent.setTag(entity);
        // The map rides in the view tag and is read back on tap. position is the childPosition
        // within the group, so the listener receives no group index.
        childHolder.courseInfoParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (renewalClickListener!=null){
                    renewalClickListener.onRenewalClickListener(position, (Map) v.getTag());
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Returns null only for an empty string. A missing key or null value passes the check and
     * reaches toString, which throws, so each course map needs every key read in getChildView. The
     * helpers below differ only in their key.
     */
    private String getItemKey_row1(Map entity)
    {
        return !"".equals(entity.get(ItemKey_row1))?entity.get(ItemKey_row1).toString():null ;
    }
    private String getItemKey_row2(Map entity)
    {
        return !"".equals(entity.get(ItemKey_row2))?entity.get(ItemKey_row2).toString():null ;
    }
    private String getItemKey_row3(Map entity)
    {
        return !"".equals(entity.get(ItemKey_row3))?entity.get(ItemKey_row3).toString():null ;
    }
    private String getItemKey_row4(Map entity)
    {
        return !"".equals(entity.get(ItemKey_row4))?entity.get(ItemKey_row4).toString():null ;
    }
    private String getItemKey_row5(Map entity)
    {
        return !"".equals(entity.get(ItemKey_row5))?entity.get(ItemKey_row5).toString():null ;
    }
    /**
     * Applies the same empty-string rule to the flag entry; getChildView treats a null result as
     * leave the checkbox unchanged.
     */
    private String getItemKey_row6(Map entity)
    {
        return !"".equals(entity.get(ItemKey_row6))?entity.get(ItemKey_row6).toString():null ;
    }
    private String getItemKey_row7(Map entity)
    {
        return !"".equals(entity.get(ItemKey_row7))?entity.get(ItemKey_row7).toString():null ;
    }
    private String getItemKey_row8(Map entity)
    {
        return !"".equals(entity.get(ItemKey_row8))?entity.get(ItemKey_row8).toString():null ;
    }

    /**
     * Holder for a group header's checkbox and name, kept in the header view's tag.
     */
    private class RenenwalHolderTitle {
        public CheckBox renewal_item_title_checkbox ;
        public TextView renewal_item_title_name ;
    }
    /**
     * Holder for a course row's views, kept in the row's tag so the lookups run once per inflated
     * view.
     */
    public class RenenwalHolderItem {
        public TextView renewal_item_name ;
        public TextView renewal_item_price ;
        public TextView renewal_item_grade ;
        public TextView renewal_item_datetime;
        public TextView renewal_item_time ;
        public TextView renewal_item_xiaoqu ;
        public TextView renewal_item_seart ;
        public TextView renewal_item_gotopay ;
        public CheckBox renewal_item_checkbox ;
        public ImageView renewal_item_imgurl ;
        public LinearLayout courseInfoParent;
    }
}
