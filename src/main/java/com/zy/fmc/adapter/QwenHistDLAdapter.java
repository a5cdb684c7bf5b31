/*
 * Feeds a list view with download groups. Each row shows one DLGroupInfo's groupName,
 * groupDesName, file count and image, and tapping a row opens QWenDLDetailActivity for that group.
 * The caller hands in the list through updateDataList, which also redraws. Until then the adapter
 * reports zero rows. Inflated rows are reused through a ViewHolder stored in each view's tag.
 */
package com.zy.fmc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zy.download.bizs.DLGroupInfo;
import com.zy.fmc.activity.qiaowen.QWenDLDetailActivity;
import com.zy2.fmc.R;

import java.util.List;

public class QwenHistDLAdapter extends BaseAdapter {
    private Context context;
    private List<DLGroupInfo> dLGroupInfos;

    public QwenHistDLAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference rather than copying it, so later changes to that list
     * appear on the next redraw. Passing null empties the list view.
     */
    public void updateDataList(List<DLGroupInfo> dLGroupInfos) {
        this.dLGroupInfos = dLGroupInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view asks for no rows before updateDataList
        // supplies data.
        return dLGroupInfos != null ? dLGroupInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dLGroupInfos != null ? dLGroupInfos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent means the root layout parameters from the XML are not
            // applied. The findViewById lookups run only for a newly inflated row and are then
            // reused through setTag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_download_hist_list, null);
            viewHolder = new ViewHolder();
            viewHolder.nameTxt = (TextView) convertView.findViewById(R.id.nameTxtId);
            viewHolder.publishTxt = (TextView) convertView.findViewById(R.id.publishTxtId);
            viewHolder.dLCountTxt = (TextView) convertView.findViewById(R.id.dLCountTxtId);
            viewHolder.imgView = (ImageView) convertView.findViewById(R.id.imgViewId);
            viewHolder.histItemParent = (RelativeLayout) convertView.findViewById(R.id.histItemParentId);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only reached while getCount is above zero, so the list itself is non-null here, but an
        // element may still be null and is handled below.
        DLGroupInfo dLGroupInfo = dLGroupInfos.get(position);
        if (dLGroupInfo != null) {
            // Concatenating with an empty string turns the field into text, so a null field shows
            // as the word null.
            viewHolder.nameTxt.setText(""+ dLGroupInfo.groupName);
            viewHolder.publishTxt.setText(""+ dLGroupInfo.groupDesName);
            // The count is followed by a fixed suffix label; a count of 3 shows as 3 with that
            // suffix.
            viewHolder.dLCountTxt.setText(dLGroupInfo.dLCount + "个文件");
            // A failing image load is only logged, leaving whatever image the recycled view showed
            // before.
            try {
                Glide.with(context)
                        .load(dLGroupInfo.groupImgUrl)
                        .crossFade(500)
                        .into(viewHolder.imgView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new listener is attached on every bind so a recycled row opens the group it now
            // shows.
            viewHolder.histItemParent.setOnClickListener(new OperateButtonClickListener(viewHolder, dLGroupInfo));
        } else {
            // For a null entry every field and the click listener are reset, so a recycled row
            // does not keep the previous group's text, image or tap target.
            viewHolder.nameTxt.setText("");
            viewHolder.publishTxt.setText("");
            viewHolder.dLCountTxt.setText("");
            viewHolder.imgView.setImageResource(0);
            viewHolder.histItemParent.setOnClickListener(null);
        }
        return convertView;
    }
    private class OperateButtonClickListener implements View.OnClickListener {
        private DLGroupInfo dlGroupInfo;
        private ViewHolder helper;
        public OperateButtonClickListener(ViewHolder helper, DLGroupInfo dLGroupInfo) {
            this.helper = helper;
            this.dlGroupInfo = dLGroupInfo;
        }
        @Override
        public void onClick(View v) {
            // Passes groupId and groupName as extras under exactly these keys.
            Intent intent = new Intent();
            intent.putExtra("groupId", dlGroupInfo.groupId);
            intent.putExtra("groupName", dlGroupInfo.groupName);
            intent.setClass(context, QWenDLDetailActivity.class);
            context.startActivity(intent);
        }
    }
    public class ViewHolder {
        TextView nameTxt;
        TextView publishTxt;
        TextView dLCountTxt;
        ImageView imgView;
        RelativeLayout histItemParent;
    }
}
