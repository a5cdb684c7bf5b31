/*
 * Binds a list of string maps to rows that show a name, a formatted duration and a formatted size,
 * reusing each row's views through a ViewHolder. The image view is looked up and cached but never
 * given content here. Each text field is set only when its key is present.
 */
package com.zy.fmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zy.fmc.util.AppUtil;
import com.zy.fmc.util.FileUtil;
import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

public class TwoDirLyricesItemAdapter extends BaseAdapter {
    public class ViewHolder {
        TextView qw_item_maxcount;
        TextView qw_item_timesize;
        TextView qw_item_name;
        ImageView qw_item_imgurl;
    }

    private Context context;
    private List<Map<String, String>> list;
    private LayoutInflater mInflater;

    public TwoDirLyricesItemAdapter(Context _context, List<Map<String, String>> list) {
        this.context = _context;
        this.list = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.qw_audio_item, null);
            viewHolder.qw_item_maxcount = (TextView) convertView.findViewById(R.id.qw_item_maxcount);
            viewHolder.qw_item_timesize = (TextView) convertView.findViewById(R.id.qw_item_timesize);
            viewHolder.qw_item_name = (TextView) convertView.findViewById(R.id.qw_item_name);
            viewHolder.qw_item_imgurl = (ImageView) convertView.findViewById(R.id.qw_item_imgurl);
            convertView.setTag(viewHolder);
        }
        // getView reads the list directly, so it relies on the list being non-null whenever
        // getCount reports rows.
        final Map entity = list.get(position);
        if (entity.get("name") != null) {
            viewHolder.qw_item_name.setText(entity.get("name").toString());
        }
        // duration must be decimal integer text, or Integer.valueOf throws before AppUtil can
        // format it.
        if (entity.get("duration") != null) {
            viewHolder.qw_item_timesize
                    .setText(AppUtil.getMusicFormatTime(Integer.valueOf(entity.get("duration").toString())));
        }
        // size is parsed as a long, so large byte counts beyond the int range still format through
        // FileUtil.
        if (entity.get("size") != null) {
            viewHolder.qw_item_maxcount
                    .setText(FileUtil.generateFileSize(Long.parseLong(entity.get("size").toString())));
        }
        return convertView;
    }
}
