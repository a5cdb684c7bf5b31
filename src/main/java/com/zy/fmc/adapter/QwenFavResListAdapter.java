/*
 * Binds a flat list of favourited resources to rows showing name, duration, size and, for video, a
 * thumbnail. The list comes from updateDataList and is read on each bind, while the type given to
 * the constructor picks the audio or video row layout. Duration and size arrive as strings on the
 * entity and are parsed to numbers before formatting.
 */
package com.zy.fmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zy.fmc.adapter.entity.QWenFavResEntity;
import com.zy.fmc.util.FileUtil;
import com.zy.fmc.util.StringUtil;
import com.zy2.fmc.R;

import java.util.List;

/**
 * 千问我的收藏对应的适配器
 */
public class QwenFavResListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * Null until updateDataList runs; getCount reports 0 meanwhile.
     */
    private List<QWenFavResEntity> favResList;

    /**
     * Must be 0 or 1: for any other value getView inflates nothing and then fails on findViewById.
     */
    private int type = 0; //0:音频  1:视频

    public QwenFavResListAdapter(Context context, int type) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.type = type;
    }

    public void updateDataList(List<QWenFavResEntity> favResList) {
        this.favResList = favResList;

        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return favResList != null ? favResList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return favResList != null ? favResList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            if (type == 0) {
                convertView = inflater.inflate(R.layout.item_qwen_res_child_audio, null);
            } else if (type == 1) {
                convertView = inflater.inflate(R.layout.item_qwen_res_child_video, null);
            }

            viewHolder = new ViewHolder();
            viewHolder.rsNameTxt = (TextView) convertView.findViewById(R.id.nameTxtId);
            viewHolder.rsDurationTxt = (TextView) convertView.findViewById(R.id.resDurationTxtId);
            viewHolder.rsSizeTxt = (TextView) convertView.findViewById(R.id.resSizeTxtId);
            viewHolder.imgView = (ImageView) convertView.findViewById(R.id.imgViewId);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        QWenFavResEntity resEntity = favResList.get(position);
        if (resEntity != null) {
            viewHolder.rsNameTxt.setText("" + resEntity.getName());

            String rsDuration = resEntity.getDuration();
            if (!StringUtil.isEmpty1(rsDuration)) {
                // Duration text is parsed as a whole number and multiplied by 1000 before
                // formatting, so "60" becomes 60000; non-numeric text throws
                // NumberFormatException.
                int durationTime = Integer.parseInt(rsDuration);
                String time = StringUtil.stringForTime(durationTime * 1000);
                viewHolder.rsDurationTxt.setText(time);
            } else {
                viewHolder.rsDurationTxt.setText("");
            }

            String rsSize = resEntity.getSize();
            if (!StringUtil.isEmpty1(rsSize)) {
                // Size text is parsed as an int byte count; non-numeric text or a value above
                // Integer.MAX_VALUE throws NumberFormatException, and empty text blanks the field.
                int size = Integer.parseInt(rsSize);
                String fileSize = FileUtil.generateFileSize(size);
                viewHolder.rsSizeTxt.setText(fileSize);
            } else {
                viewHolder.rsSizeTxt.setText("");
            }

            if (type == 1) {
                String imgUrl = resEntity.getThumbnails();
                try {
                    // Glide keeps the placeholder until the thumbnail loads, and an exception from
                    // the request is caught and printed so the row still binds.
                    Glide.with(context).load(imgUrl).placeholder(R.drawable.icon_zy_placeholder).crossFade(500).centerCrop().into(viewHolder.imgView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return convertView;
    }


    /**
     * Views of one row, kept as the row's tag so recycled rows skip findViewById.
     */
    private class ViewHolder {
        ImageView imgView;
        TextView rsNameTxt;
        TextView rsDurationTxt;
        TextView rsSizeTxt;
    }
}
