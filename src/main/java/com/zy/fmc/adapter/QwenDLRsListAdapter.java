/*
 * Feeds an expandable list of downloadable resources grouped by unit: groups are the names in
 * unitList in order, and each group's children are the DLInfo list stored under that name in
 * unitDLinfos. Both collections are supplied together through updateDataList and read on every
 * bind. The type given at construction chooses the audio or video child layout, and only the video
 * type loads a thumbnail.
 */
package com.zy.fmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zy.download.bizs.DLInfo;
import com.zy.fmc.util.FileUtil;
import com.zy.fmc.util.StringUtil;
import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

/**
 *千问下载列表下面的资源列表
 */
public class QwenDLRsListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Group names in display order; each name is also the key into unitDLinfos.
     */
    private List<String> unitList;
    /**
     * Child lists per group name; a name absent from the map gives an empty group.
     */
    private Map<String, List<DLInfo>> unitDLinfos;

    /**
     * Must be 0 or 1: for any other value getChildView inflates nothing and then fails on
     * findViewById.
     */
    private int type = 0; //0:音频  1:视频

    public QwenDLRsListAdapter(Context context, int type) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.type = type;
    }

    public void updateDataList(List<String> unitList, Map<String, List<DLInfo>> unitDLinfos) {
        this.unitList = unitList;
        this.unitDLinfos = unitDLinfos;

        notifyDataSetChanged();
    }


    @Override
    public int getGroupCount() {
        return unitList == null ? 0 : unitList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A position past the end, or a name with no list in the map, yields 0 children instead of
        // failing, so such a group expands to nothing.
        int count = 0;
        if (unitList != null && groupPosition < unitList.size()) {
            String keyName = unitList.get(groupPosition);
            List<DLInfo> dLInfos = unitDLinfos.get(keyName);

            if (dLInfos != null) {
                count = dLInfos.size();
            }
        }

        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return unitList == null ? null : unitList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Object object = null;
        if (unitList != null && groupPosition < unitList.size()) {
            String keyName = unitList.get(groupPosition);
            List<DLInfo> dLInfos = unitDLinfos.get(keyName);

            if (dLInfos != null) {
                object = dLInfos.get(childPosition);
            }
        }

        return object;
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

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_qwendl_res_group, null);

            groupHolder = new GroupHolder();
            groupHolder.groupNameTxt = (TextView) convertView.findViewById(R.id.groupNameTxtId);
            convertView.setTag(groupHolder);

        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        // No null check here: the list asks for group views only when getGroupCount is above zero,
        // which requires unitList to be set.
        String name = unitList.get(groupPosition);
        groupHolder.groupNameTxt.setText("" + name);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder = null;
        if (convertView == null) {

            if (type == 0) {
                convertView = inflater.inflate(R.layout.item_qwen_res_child_audio, null);
            } else if (type == 1) {
                convertView = inflater.inflate(R.layout.item_qwen_res_child_video, null);
            }

            childHolder = new ChildHolder();
            childHolder.imgView = (ImageView) convertView.findViewById(R.id.imgViewId);
            childHolder.nameTxt = (TextView) convertView.findViewById(R.id.nameTxtId);
            childHolder.resDurationTxt = (TextView) convertView.findViewById(R.id.resDurationTxtId);
            childHolder.resSizeTxt = (TextView) convertView.findViewById(R.id.resSizeTxtId);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        if (unitList != null && groupPosition < unitList.size()) {
            String keyName = unitList.get(groupPosition);
            List<DLInfo> dLInfos = unitDLinfos.get(keyName);

            // The list is only asked for children that getChildrenCount reported, which is 0 when
            // the name has no list, so dLInfos is non-null here.
            DLInfo info = dLInfos.get(childPosition);

            if (info != null) {
                if (type == 1) {
                    try {
                        // Thumbnails load only for video rows; Glide shows the placeholder until
                        // imgUrl arrives and cross-fades over 500 ms, and an exception from the
                        // request is caught and printed so the row still binds.
                        Glide.with(context).load(info.imgUrl).placeholder(R.drawable.icon_zy_placeholder).crossFade(500).centerCrop().into(childHolder.imgView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The resource id is stored as the name view's tag, tying the row to its DLInfo.
                childHolder.nameTxt.setTag(info.resId);
                childHolder.nameTxt.setText(info.resName);

                String duration = info.duration;
                if (!StringUtil.isEmpty1(duration)) {
                    // duration is parsed as a whole number and multiplied by 1000 before
                    // formatting, so "95" is passed on as 95000; non-numeric text throws
                    // NumberFormatException from parseInt.
                    int durationTime = Integer.parseInt(duration);
                    String time = StringUtil.stringForTime(durationTime * 1000);
                    childHolder.resDurationTxt.setText(time);
                } else {
                    childHolder.resDurationTxt.setText("");
                }

                int rsSize = info.totalBytes;
                // An unknown or zero size leaves the field blank instead of showing a zero size.
                if (rsSize > 0) {
                    String fileSize = FileUtil.generateFileSize(rsSize);
                    childHolder.resSizeTxt.setText(fileSize);
                } else {
                    childHolder.resSizeTxt.setText("");
                }

            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    private class GroupHolder {
        TextView groupNameTxt;
    }

    private class ChildHolder {
        ImageView imgView;
        TextView nameTxt;
        TextView resDurationTxt;
        TextView resSizeTxt;
    }
}
