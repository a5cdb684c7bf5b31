/*
 * Builds one list row per homework entry: the entry's subject, its teacher joined with the class
 * time, and its course name. Below these, the entry's attachments are grouped into five sections
 * chosen by each group's resTypeName. getView reuses the row through a ViewHolder and clears every
 * section first. It then fills the matching sections, or shows the empty label when there are no
 * attachments. Before a resource map is bound, exChangeMapValue copies the entry's classCourseNo
 * into it as courseNo. Every click goes to the single listener set through
 * setShoppingOrderCaozuoListener, so the maps it receives carry that value.
 */
package com.zy.fmc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

public class TaskHomeWorkItemAdapter extends BaseAdapter {
    /**
     * Keys read from each entry map in getView. The row_1, row_3 and row_4 values are turned into
     * text without a null check, so they must be present; row_2 may be missing.
     */
    public static String ItemKey_row1 = "row_1";//科目名称
    public static String ItemKey_row2 = "row_2";//老师名称
    public static String ItemKey_row3 = "row_3";//课程时间
    public static String ItemKey_row4 = "row_4";//课程名称

    /**
     * Receives every click from the rows: the two extra fields of examType 6 test items (passed as
     * the clicked view), the more label (no argument), and resource names (passed as the resource
     * map itself).
     */
    public interface OperationViewCaozuoListener {
        void onOperationItemOnClick(View view);

        void onOperationMoreOnClick();

        void onOperationViewCaozuo(Map<String, Object> map);
    }

    /**
     * Caches a row's views so a recycled row is rebound without repeated findViewById. Each
     * *_context layout holds the generated resource rows, and its partner layout is the section
     * that is shown or hidden as a whole.
     */
    private class ViewHolder {
        private LinearLayout operation_vmicl_test;
        private LinearLayout operation_vmicl_test_context;
        private LinearLayout operation_vmicl_shipin;
        private LinearLayout operation_vmicl_shipin_context;
        private LinearLayout operation_vmicl_tingli;
        private LinearLayout operation_vmicl_tingli_context;
        private LinearLayout operation_vmicl_others;
        private LinearLayout operation_vmicl_others_context;
        private LinearLayout operation_vmicl_jiangyi;
        private LinearLayout operation_vmicl_jiangyi_context;
        private TextView operation_view_main_item_subject;
        private TextView operation_view_main_item_teacher;
        private TextView operation_view_main_item_course;
        private TextView operation_view_main_item_more;
        private TextView operation_vmicl_empty;
    }

    private Context context;
    private List<Map<String, Object>> list;
    private LayoutInflater mInflater;
    /**
     * May stay null; every click handler checks it first, so clicks are then ignored.
     */
    private OperationViewCaozuoListener operationViewCaozuoListener;

    /**
     * Handlers read this field at click time, so rows already drawn use whichever listener was set
     * last.
     */
    public void setShoppingOrderCaozuoListener(OperationViewCaozuoListener operationViewCaozuoListener) {
        this.operationViewCaozuoListener = operationViewCaozuoListener;
    }

    /**
     * The list is kept by reference, so deleteData removes from the caller's own list, and changes
     * made by the caller appear after refreshData.
     */
    public TaskHomeWorkItemAdapter(Context _context, List<Map<String, Object>> list) {
        this.context = _context;
        this.list = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
     * Removes the first element equal to map under Map equality, then redraws. If nothing matches,
     * the list is unchanged but the view still refreshes.
     */
    public void deleteData(Map map) {
        list.remove(map);
        notifyDataSetChanged();
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A non-null convertView was built by this method earlier and carries its ViewHolder as
        // tag. Otherwise the row is inflated once and its views are looked up and cached.
        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.operation_view_main_item, null);
            viewHolder.operation_view_main_item_subject = (TextView) convertView
                    .findViewById(R.id.operation_view_main_item_subject);
            viewHolder.operation_view_main_item_teacher = (TextView) convertView
                    .findViewById(R.id.operation_view_main_item_teacher);
            viewHolder.operation_view_main_item_course = (TextView) convertView
                    .findViewById(R.id.operation_view_main_item_course);
            viewHolder.operation_vmicl_empty = (TextView) convertView.findViewById(R.id.operation_vmicl_empty);
            viewHolder.operation_view_main_item_more = (TextView) convertView
                    .findViewById(R.id.operation_view_main_item_more);
            viewHolder.operation_vmicl_test = (LinearLayout) convertView.findViewById(R.id.operation_vmicl_test);
            viewHolder.operation_vmicl_test_context = (LinearLayout) convertView
                    .findViewById(R.id.operation_vmicl_test_context);
            viewHolder.operation_vmicl_shipin = (LinearLayout) convertView.findViewById(R.id.operation_vmicl_shipin);
            viewHolder.operation_vmicl_shipin_context = (LinearLayout) convertView
                    .findViewById(R.id.operation_vmicl_shipin_context);
            viewHolder.operation_vmicl_tingli = (LinearLayout) convertView.findViewById(R.id.operation_vmicl_tingli);
            viewHolder.operation_vmicl_tingli_context = (LinearLayout) convertView
                    .findViewById(R.id.operation_vmicl_tingli_context);
            viewHolder.operation_vmicl_others = (LinearLayout) convertView.findViewById(R.id.operation_vmicl_others);
            viewHolder.operation_vmicl_others_context = (LinearLayout) convertView
                    .findViewById(R.id.operation_vmicl_others_context);
            viewHolder.operation_vmicl_jiangyi = (LinearLayout) convertView.findViewById(R.id.operation_vmicl_jiangyi);
            viewHolder.operation_vmicl_jiangyi_context = (LinearLayout) convertView
                    .findViewById(R.id.operation_vmicl_jiangyi_context);
            convertView.setTag(viewHolder);
        }
        // A new handler is attached on every bind. The callback takes no position, so it does not
        // say which row was tapped.
        viewHolder.operation_view_main_item_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	 if (operationViewCaozuoListener != null) {
                     operationViewCaozuoListener.onOperationMoreOnClick();
                 }

            }
        });

        final Map<String, Object> entity = list.get(position);
        // A missing teacher becomes an empty string, and every occurrence of the text null is
        // removed, so a value of null prints as nothing. The teacher text is then joined to the
        // row_3 value with four spaces: teacher X and time 10:00 give "X    10:00".
        String teacherName = entity.get(ItemKey_row2) != null ? entity.get(ItemKey_row2).toString() : null;
        if (teacherName != null) {
            teacherName = teacherName.replace("null", "");
        } else {
            teacherName = "";
        }
        viewHolder.operation_view_main_item_subject.setText(entity.get(ItemKey_row1).toString());
        viewHolder.operation_view_main_item_teacher
                .setText(teacherName + "    " + entity.get(ItemKey_row3).toString());
        viewHolder.operation_view_main_item_course.setText(entity.get(ItemKey_row4).toString());
        // Child rows from the previous entry must be cleared before re-adding, or a recycled view
        // would show the old attachments too. Section and empty-label visibility is reset to GONE
        // here and set to VISIBLE below as needed.
        viewHolder.operation_vmicl_test_context.removeAllViews();
        viewHolder.operation_vmicl_shipin_context.removeAllViews();
        viewHolder.operation_vmicl_tingli_context.removeAllViews();
        viewHolder.operation_vmicl_others_context.removeAllViews();
        viewHolder.operation_vmicl_jiangyi_context.removeAllViews();
        viewHolder.operation_vmicl_test.setVisibility(View.GONE);
        viewHolder.operation_vmicl_shipin.setVisibility(View.GONE);
        viewHolder.operation_vmicl_tingli.setVisibility(View.GONE);
        viewHolder.operation_vmicl_others.setVisibility(View.GONE);
        viewHolder.operation_vmicl_jiangyi.setVisibility(View.GONE);
        viewHolder.operation_vmicl_empty.setVisibility(View.GONE);
        // The empty label shows only when attachments is absent or an empty list. A non-empty list
        // whose types match none of the five literals leaves every section hidden and the empty
        // label hidden too.
        if (entity.get("attachments") != null) {
            List<Map<String, Object>> attachments = (List<Map<String, Object>>) entity.get("attachments");
            if (!attachments.isEmpty()) {
                // Each attachment group is routed by its trimmed resTypeName. Several groups of
                // the same type all add rows to the same section.
                for (Map<String, Object> orderItem : attachments) {
                    Object resTypeName = orderItem.get("resTypeName");
                    if (resTypeName != null && "测试".equals(resTypeName.toString().trim())) {
                        viewHolder.operation_vmicl_test.setVisibility(View.VISIBLE);
                        // resList must be present. Each element becomes one freshly inflated
                        // content row under the test section, so no old state carries over.
                        List<Map<String, Object>> resLists = (List<Map<String, Object>>) orderItem.get("resList");
                        for (Map<String, Object> resList : resLists) {
                            // Writes courseNo into the resource map before binding, so the tag
                            // handed to the listener already holds it.
                            exChangeMapValue(entity, resList);
                            View viewItem = mInflater.inflate(R.layout.operation_item_content_view, null);
                            TextView operation_item_content_item_1 = (TextView) viewItem
                                    .findViewById(R.id.operation_item_content_item_1);
                            TextView operation_item_content_item_2 = (TextView) viewItem
                                    .findViewById(R.id.operation_item_content_item_2);

                            TextView operation_item_content_item_3 = (TextView) viewItem
                                    .findViewById(R.id.operation_item_content_item_3);
                            TextView operation_item_content_item_4 = (TextView) viewItem
                                    .findViewById(R.id.operation_item_content_item_4);
                            TextView operation_item_content_item_5 = (TextView) viewItem
                                    .findViewById(R.id.operation_item_content_item_5);
                            TextView operation_item_content_item_6 = (TextView) viewItem
                                    .findViewById(R.id.operation_item_content_item_6);
                            RelativeLayout operation_item_Parent_2 = (RelativeLayout) viewItem
                                    .findViewById(R.id.operation_item_Parent2);
                            operation_item_content_item_1.setText(resList.get("aName").toString());
                            // Status is shown only when type is present. If finish is present and
                            // is not "true" (ignoring case), for example "false" or "no", the item
                            // is marked unfinished. A missing finish, or "true", goes to the
                            // finished branch.
                            if (resList.get("type") != null) {
                                if (resList.get("finish") != null
                                        && !Boolean.parseBoolean(resList.get("finish").toString())) {
                                    operation_item_content_item_2.setText("未完成");
                                    operation_item_content_item_2.setTextColor(Color.parseColor("#f83d3d"));
                                } else {

                                    // On this branch examType must be an Integer in the map, or
                                    // the cast fails. For 6, the plain status is hidden and the
                                    // second layout shows the score with 分 appended plus the
                                    // completed text. Items 3 and 4 carry the resource map as tag
                                    // and share mOnClickListener; any other examType shows only
                                    // the grey completed text.
                                    int examType = (Integer) resList.get("examType");
                                    if (examType == 6) {
                                        operation_item_content_item_2.setVisibility(View.GONE);
                                        operation_item_Parent_2.setVisibility(View.VISIBLE);
                                        operation_item_content_item_5.setText(resList.get("score") + "分");
                                        operation_item_content_item_6.setText("已完成");
                                        operation_item_content_item_3.setTag(resList);
                                        operation_item_content_item_4.setTag(resList);
                                        operation_item_content_item_3.setOnClickListener(mOnClickListener);
                                        operation_item_content_item_4.setOnClickListener(mOnClickListener);

                                    } else {
                                        operation_item_content_item_2.setText("已完成");
                                        operation_item_content_item_2.setTextColor(Color.parseColor("#999999"));
                                    }

                                }
                            }
                            // The name field carries the resource map as tag, and a click on it
                            // passes that map to onOperationViewCaozuo.
                            operation_item_content_item_1.setTag(resList);
                            operation_item_content_item_1.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (v.getTag() instanceof Map) {
                                        if (operationViewCaozuoListener != null) {
                                            operationViewCaozuoListener.onOperationViewCaozuo((Map<String, Object>)v.getTag());
                                        }
                                    }

                                }
                            });
                            viewHolder.operation_vmicl_test_context.addView(viewItem);
                        }
                    } else if (resTypeName != null && "其他".equals(resTypeName.toString().trim())) {
                        drawChangeHomework(entity, orderItem, viewHolder.operation_vmicl_others,
                                viewHolder.operation_vmicl_others_context);
                    } else if (resTypeName != null && "视频".equals(resTypeName.toString().trim())) {
                        drawChangeHomework(entity, orderItem, viewHolder.operation_vmicl_shipin,
                                viewHolder.operation_vmicl_shipin_context);
                    } else if (resTypeName != null && "听力".equals(resTypeName.toString().trim())) {
                        drawChangeHomework(entity, orderItem, viewHolder.operation_vmicl_tingli,
                                viewHolder.operation_vmicl_tingli_context);
                    } else if (resTypeName != null && "讲义".equals(resTypeName.toString().trim())) {
                        drawChangeHomework(entity, orderItem, viewHolder.operation_vmicl_jiangyi,
                                viewHolder.operation_vmicl_jiangyi_context);
                    }
                }
            } else {
                viewHolder.operation_vmicl_empty.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.operation_vmicl_empty.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Makes the given section visible and adds one clickable row per resource map, with aName as
     * the text; resList must be present. A missing aName prints as the text null through string
     * concatenation.
     */
    private void drawChangeHomework(final Map<String, Object> entity, Map<String, Object> orderItem,
            LinearLayout vmcil, LinearLayout vmcil_context) {
        vmcil.setVisibility(View.VISIBLE);
        List<Map<String, Object>> resLists = (List<Map<String, Object>>) orderItem.get("resList");
        for (Map<String, Object> resList : resLists) {
            exChangeMapValue(entity, resList);
            View viewItem = mInflater.inflate(R.layout.operation_item_context_item, null);
            TextView opertion_item_con_item_tv = (TextView) viewItem.findViewById(R.id.opertion_item_con_item_tv);
            opertion_item_con_item_tv.setText(resList.get("aName") + "");
            opertion_item_con_item_tv.setTag(resList);
            opertion_item_con_item_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (v.getTag() instanceof Map) {
                        if (operationViewCaozuoListener != null) {
                            operationViewCaozuoListener.onOperationViewCaozuo((Map<String, Object>)v.getTag());
                        }
                    }
                }
            });

            vmcil_context.addView(viewItem);
        }
    }

    /**
     * Fills courseNo only when the resource map lacks it, so repeated binds of the same row leave
     * it unchanged. For example, classCourseNo 1203 and no courseNo give courseNo "1203".
     */
    private void exChangeMapValue(Map<String, Object> entity, Map<String, Object> orderItem) {
        if (entity.get("classCourseNo") != null) {
            if (orderItem.get("courseNo") == null)
                orderItem.put("courseNo", entity.get("classCourseNo").toString());
        }
    }

    /**
     * A single handler shared by items 3 and 4 of every examType 6 row. It passes the clicked
     * view, whose tag is the resource map.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (operationViewCaozuoListener != null) {
                operationViewCaozuoListener.onOperationItemOnClick(v);
            }
        }
    };
}
