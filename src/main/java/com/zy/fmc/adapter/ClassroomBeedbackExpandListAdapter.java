/*
 * Backs a two-level expandable list: each group row shows a period name taken from a map, and each
 * child row shows a feedback entry built from numbered row keys plus a horizontal strip of report
 * entries. getChild and getChildParent find a group's child list by the same rule, which lets a
 * group one past the last child list reuse the previous list. Each child view owns one nested
 * ReportEntryAdapter, which is pointed at that row's group, child and entries on every bind. Each
 * entry view keeps those three values in its tag, so a tap can hand them to the listener set with
 * setReportClickListener.
 */
package com.zy.fmc.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

public class ClassroomBeedbackExpandListAdapter extends BaseExpandableListAdapter {
    // 一级菜单的id名称
    public static final String CHILD_FULLNAME = "periodName";
    public static final String CHILD_MENBERID = "periodNo";
    /**
     * Values compared with an entry's "type" in ReportEntryAdapter.getIcon to choose its icon.
     */
    public static final String REPORT_ENTRY_TYPE_COURSE = "report_entry_type_course";
    public static final String REPORT_ENTRY_TYPE_PERIOD = "report_entry_type_period";
    public static final String REPORT_ENTRY_TYPE_FINAL_PERIOD = "report_entry_type_final_period";
    public static final String REPORT_ENTRY_TYPE_MID_PERIOD = "report_entry_type_mid_period";
    public static final String REPORT_ENTRY_TYPE_UNIT_EXAM = "report_entry_type_unit_exam";
    public static final String REPORT_ENTRY_TYPE_CLASS = "report_entry_type_class";
    private LayoutInflater mInflater;
    /**
     * Keys read from each child map by getChildView: row_0 gives the title, and row_2, row_1 and
     * row_4 to row_7 make up the content text.
     */
    public static String ItemKey_row0 = "row_0";
    public static String ItemKey_row1 = "row_1";
    public static String ItemKey_row2 = "row_2";
    public static String ItemKey_row3 = "row_3";
    public static String ItemKey_row4 = "row_4";
    public static String ItemKey_row5 = "row_5";
    public static String ItemKey_row6 = "row_6";
    public static String ItemKey_row7 = "row_7";
    public static String ItemKey_row8 = "row_8";
    /**
     * One inner list per group, in the same order as groupMaps; a last group without its own list
     * uses the previous group's list.
     */
    private List<List<Map<String, Object>>> childItems;
    /**
     * One map per group row; getGroupView shows each map's CHILD_FULLNAME value.
     */
    private List<Map<String, Object>> groupMaps;
    private Context context;

    /**
     * Constructor
     *
     * @param context
     * @param gourpMap    group data
     * @param childLismap child data, one list per group
     */
    public ClassroomBeedbackExpandListAdapter(Context context, List<Map<String, Object>> gourpMap,
                                              List<List<Map<String, Object>>> childLismap) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        childItems = childLismap;
        groupMaps = gourpMap;
    }

    @Override
    public int getGroupCount() {
        return groupMaps.size();
    }

    /**
     * Same fallback as getChild: a group index equal to childItems.size() borrows the previous
     * group's list.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // The raw cast holds because getChildParent returns one of childItems' inner lists.
        return ((List) getChildParent(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupMaps.get(groupPosition);
    }

    /*
     * 组位置等于子数据组数时，使用上一组的数据
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Taken only when groupPosition equals childItems.size(): with 3 groups and 2 child lists,
        // group 2 reads childItems.get(1). Group 0 never takes this branch, so position 0 always
        // needs its own list.
        if (childItems.size() == groupPosition && groupPosition != 0) {
            return childItems.get(groupPosition - 1).get(childPosition);
        }
        return childItems.get(groupPosition).get(childPosition);
    }

    /**
     * Returns the whole child list with the same fallback as getChild, so getChildrenCount and
     * getChild agree on which list a group uses.
     */
    public Object getChildParent(int groupPosition) {
        if (childItems.size() == groupPosition && groupPosition != 0) {
            return childItems.get(groupPosition - 1);
        }
        return childItems.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * The id is the position within the group, so children of different groups share the ids 0, 1,
     * 2 and so on.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * The adapter holds the lists passed to the constructor, not copies, so changes made to those
     * lists appear after this call.
     */
    public void refreshData() {
        notifyDataSetChanged();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // 一级菜单
        ClassroomHolderTitle groupHolder = null;
        // The TextView is looked up only for a newly inflated row; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            groupHolder = new ClassroomHolderTitle();
            convertView = mInflater.inflate(R.layout.item_group_period, parent, false);
            groupHolder.titleName = (TextView) convertView.findViewById(R.id.group_name);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (ClassroomHolderTitle) convertView.getTag();
        }
        Map<String, Object> group_ = (Map<String, Object>) getGroup(groupPosition);
        // String.valueOf turns a missing periodName into the text "null" instead of throwing.
        groupHolder.titleName.setText(String.valueOf(group_.get(CHILD_FULLNAME)));
        return convertView;
    }

    /**
     * Receives a tapped report entry together with the group and child positions of the row that
     * holds it.
     */
    public interface OnReportClickListener {
        void onReportClick(int groupPosition, int childPosition, Map<String, String> map);
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        // 二级菜单
        ClassroomHolderItem viewHolder = null;
        // Setup done once per new child view: a horizontal LinearLayoutManager, side gaps for
        // every entry and a fresh ReportEntryAdapter. Recycled views keep all of these, so only
        // the data is bound below.
        if (convertView == null) {
            viewHolder = new ClassroomHolderItem();
            convertView = mInflater.inflate(R.layout.item_child_class, parent, false);// 外层
            viewHolder.feedBackTitleTxt = (TextView) convertView.findViewById(R.id.feedBackTitleId);
            viewHolder.feedBackContentTxt = (TextView) convertView.findViewById(R.id.feedBackContentId);
            viewHolder.entryList = (RecyclerView) convertView.findViewById(R.id.entry_list);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            viewHolder.entryList.setLayoutManager(linearLayoutManager);
            viewHolder.entryList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                    // Offsets are raw pixels, not dp, so two neighbouring entries sit 30 pixels
                    // apart.
                    outRect.set(15, 0, 15, 0);
                }
            });
            viewHolder.entryList.setAdapter(new ReportEntryAdapter(context));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ClassroomHolderItem) convertView.getTag();
        }
        // The map comes through getChild, so the fallback to the previous group's list applies
        // here too.
        Map entity = (Map) getChild(groupPosition, childPosition);
        /*
         * 内层展示
         */
        String tree_row0 = getItemKeyByRow(entity, ClassroomBeedbackExpandListAdapter.ItemKey_row0);// 反馈标题
        String tree_row1 = getItemKeyByRow(entity, ClassroomBeedbackExpandListAdapter.ItemKey_row1);// 反馈人
        String tree_row2 = getItemKeyByRow(entity, ClassroomBeedbackExpandListAdapter.ItemKey_row2);// 反馈内容
        String tree_row3 = getItemKeyByRow(entity, ClassroomBeedbackExpandListAdapter.ItemKey_row3);
        String tree_row4 = getItemKeyByRow(entity, ClassroomBeedbackExpandListAdapter.ItemKey_row4);// 时间
        String tree_row5 = getItemKeyByRow(entity, ClassroomBeedbackExpandListAdapter.ItemKey_row5);
        String tree_row6 = getItemKeyByRow(entity, ClassroomBeedbackExpandListAdapter.ItemKey_row6);
        String tree_row7 = getItemKeyByRow(entity, ClassroomBeedbackExpandListAdapter.ItemKey_row7);// 课程
        // 设置标题标题
        viewHolder.feedBackTitleTxt.setText(tree_row0);
        // 时间与课程
        String lectureInfo = tree_row4 + "  " + tree_row5 + "  " + tree_row6 + "  " + tree_row7;
        // Example: row_2 "Good", row_1 "T", row_4 "Mon" and rows 5 to 7 empty give "Good\nT\nMon"
        // followed by six spaces, because empty values still keep their two-space separators.
        String feedBackContent = tree_row2 + "\n" + tree_row1 + "\n" + lectureInfo;
        // 设置内容信息
        viewHolder.feedBackContentTxt.setText(feedBackContent);
        // The entry adapter belongs to the row view, so a recycled row holds the previous row's
        // positions until these two calls overwrite them. onBindViewHolder copies them into each
        // entry's click tag.
        ReportEntryAdapter adapter = (ReportEntryAdapter) viewHolder.entryList.getAdapter();
        adapter.setChildPostion(childPosition);
        adapter.setGroupPostion(groupPosition);
        // Unchecked cast: "entries" must hold a List of string maps or be null. Null or empty
        // hides the strip, and getItemCount then returns 0.
        List<Map<String, String>> entries = (List<Map<String, String>>) entity.get("entries");
        viewHolder.entryList.setVisibility(entries != null && !entries.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.setEntrys(entries);
        return convertView;
    }

    /**
     * 获取指定key对应的value
     *
     * @param item 条目map
     * @param key  键值
     * @return 值
     */
    private String getItemKeyByRow(Map item, String key) {
        // Null and the empty string both come back as "", so the text built in getChildView never
        // shows "null" for a missing key.
        Object object = item.get(key);
        if (object == null || "".equals(object)) {
            return "";
        }
        return object.toString();

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    // 一级菜单ViewHolder
    private class ClassroomHolderTitle {
        public TextView titleName;
    }

    // 二级菜单ViewHolder
    public class ClassroomHolderItem {
        TextView feedBackTitleTxt;
        TextView feedBackContentTxt;
        RecyclerView entryList;
    }

    /**
     * One instance per child row view. It keeps that row's group and child positions so each bound
     * entry can carry them into its click tag.
     */
    public class ReportEntryAdapter extends RecyclerView.Adapter<EntryViewHolder> {

        private LayoutInflater inflater;

        private List<Map<String, String>> entrys;
        private int groupPostion;
        private int childPostion;

        public ReportEntryAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setEntrys(List<Map<String, String>> entrys) {
            this.entrys = entrys;
            notifyDataSetChanged();
        }

        @Override
        public EntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EntryViewHolder(inflater.inflate(R.layout.item_report_entry, parent, false));
        }

        /**
         * The enabled icon is chosen only when "visibility" is exactly "visible"; any other, empty
         * or missing value gives the disabled variant. An empty or unmatched "type", including
         * REPORT_ENTRY_TYPE_CLASS, falls through to the class-exam icons.
         */
        private int getIcon(Map<String, String> entry) {
            String type = entry.get("type");
            String visibility = entry.get("visibility");
            boolean visible = TextUtils.isEmpty(visibility) ? false : visibility.equals("visible");
            if (!TextUtils.isEmpty(type)) {
                if (type.equals(ClassroomBeedbackExpandListAdapter.REPORT_ENTRY_TYPE_UNIT_EXAM)) {
                    return visible ? R.drawable.ic_unit_exam_report : R.drawable.ic_unit_exam_report_disable;
                } else if (type.equals(ClassroomBeedbackExpandListAdapter.REPORT_ENTRY_TYPE_MID_PERIOD)) {
                    return visible ? R.drawable.ic_mid_period_report : R.drawable.ic_mid_period_report_disable;
                } else if (type.equals(ClassroomBeedbackExpandListAdapter.REPORT_ENTRY_TYPE_FINAL_PERIOD)) {
                    return visible ? R.drawable.ic_final_period_report : R.drawable.ic_final_period_report_disable;
                } else if (type.equals(ClassroomBeedbackExpandListAdapter.REPORT_ENTRY_TYPE_PERIOD)) {
                    return visible ? R.drawable.ic_period_report : R.drawable.ic_period_report_disable;
                } else if (type.equals(ClassroomBeedbackExpandListAdapter.REPORT_ENTRY_TYPE_COURSE)) {
                    return visible ? R.drawable.ic_course_report : R.drawable.ic_course_report_disable;
                }
            }
            return visible ? R.drawable.ic_class_exam_report : R.drawable.ic_class_exam_report_disable;
        }

        @Override
        public void onBindViewHolder(EntryViewHolder entryViewHolder, final int position) {
            // entrys is not null here, because getItemCount returns 0 for a null list and no item
            // is bound then.
            final Map<String, String> entry = entrys.get(position);
            entryViewHolder.entryIcon.setImageResource(getIcon(entry));
            entryViewHolder.entryName.setText(entry.get("name"));
            // Fills in place the Object[3] created in the EntryViewHolder constructor: slot 0
            // holds the group position, slot 1 the child position and slot 2 the entry map, which
            // is the order onClick reads them in.
            Object[] data = (Object[]) entryViewHolder.root.getTag();
            data[0] = groupPostion;
            data[1] = childPostion;
            data[2] = entry;
            entryViewHolder.root.setTag(data);
        }

        @Override
        public int getItemCount() {
            return entrys == null ? 0 : entrys.size();
        }

        public void setGroupPostion(int groupPostion) {
            this.groupPostion = groupPostion;
        }

        public void setChildPostion(int childPostion) {
            this.childPostion = childPostion;
        }

    }

    /**
     * One listener shared by every entry view of every row; onClick calls it directly, so it is
     * set before entries can be tapped.
     */
    private OnReportClickListener reportClickListener;

    public class EntryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View root;
        ImageView entryIcon;
        TextView entryName;

        public EntryViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            entryIcon = (ImageView) itemView.findViewById(R.id.entry_icon);
            entryName = (TextView) itemView.findViewById(R.id.entry_name);
            root.setTag(new Object[3]);
            root.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Slots 0 and 1 are unboxed as Integer because onBindViewHolder stored int positions
            // there.
            Object[] data = (Object[]) v.getTag();
            reportClickListener.onReportClick((Integer) data[0], (Integer) data[1], (Map<String, String>) data[2]);
        }
    }

    public void setReportClickListener(OnReportClickListener reportClickListener) {
        this.reportClickListener = reportClickListener;
    }
}
