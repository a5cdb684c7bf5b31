/*
 * Binds a list of string maps to rows that show a thumbnail, a name, a formatted duration and a
 * formatted size, reusing row views through a ViewHolder. Each text field is written only when its
 * key is present. The thumbnail is loaded with Glide only for values that begin with http.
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
import com.zy.fmc.util.AppUtil;
import com.zy.fmc.util.FileUtil;
import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

public class TwoDirAudioItemAdapter extends BaseAdapter {
    public class ViewHolder {
        TextView qw_item_maxcount;
        TextView qw_item_timesize;
        TextView qw_item_name;
        ImageView qw_item_imgurl;
    }

    private Context context;
    private List<Map<String, String>> list;
    private LayoutInflater mInflater;

    public TwoDirAudioItemAdapter(Context _context, List<Map<String, String>> list) {
        this.context = _context;
        this.list = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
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

    /**
     * Redraws from the same list object, so callers change that list first and then call this.
     */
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
            convertView = mInflater.inflate(R.layout.qw_lyrices_item, null);

            viewHolder.qw_item_maxcount = (TextView) convertView.findViewById(R.id.qwlyrics_item_maxcount);
            viewHolder.qw_item_timesize = (TextView) convertView.findViewById(R.id.qwlyrics_item_timesize);
            viewHolder.qw_item_name = (TextView) convertView.findViewById(R.id.qwlyrics_item_name);
            viewHolder.qw_item_imgurl = (ImageView) convertView.findViewById(R.id.qwlyrics_item_imgurl);
            convertView.setTag(viewHolder);
        }
        final Map entity = list.get(position);

        // The image is requested only for text starting with http, with a 500 ms cross-fade. An
        // exception thrown while starting the load is printed, and the rest of the row is still
        // bound.
        if (entity.get("thumbnails") != null && String.valueOf(entity.get("thumbnails")).startsWith("http")) {
            try {
                Glide.with(context).load(entity.get("thumbnails").toString())
                        .crossFade(500)
                        .into(viewHolder.qw_item_imgurl);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (entity.get("name") != null) {
            viewHolder.qw_item_name.setText(entity.get("name").toString());
        }
        // duration must be decimal integer text, or Integer.valueOf throws. AppUtil turns that
        // number into the shown time.
        if (entity.get("duration") != null) {
            viewHolder.qw_item_timesize
                    .setText(AppUtil.getMusicFormatTime(Integer.valueOf(entity.get("duration").toString())));
        }

        // size is parsed as a long before FileUtil formats it, so values beyond the int range are
        // still accepted.
        if (entity.get("size") != null) {
            viewHolder.qw_item_maxcount
                    .setText(FileUtil.generateFileSize(Long.parseLong(entity.get("size").toString())));
        }
        return convertView;
    }
}
