/*
 * Shows the Roster friends as list rows built from the friend_item layout. Each row has the
 * avatar, which Picasso loads from the file server, and the person's name.
 */
package cn.com.do1.zxjy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.do1.component.adapter.ViewHolder;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.Roster;
import cn.com.do1.zxjy.common.AppConfig;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Friends (rosters): avatar and name, as FriendsAdapter shows them.
 */
public class RosterListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Roster> mListData;
    private final LayoutInflater mInflater;

    public RosterListAdapter(Context context, List<Roster> list) {
        mContext = context;
        mListData = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list view never asks getItem or getView for a
        // position in it.
        return mListData != null ? mListData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated. A recycled row keeps its children and has its avatar and
        // name set again below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.friend_item, null);
        }
        ImageView iv = ViewHolder.get(convertView, R.id.image_view);
        TextView tvName = ViewHolder.get(convertView, R.id.name);
        Roster roster = mListData.get(position);
        // The avatar address is the file server's base address joined to the roster's picture
        // path. The default user icon shows while the picture loads and when it fails, which also
        // hides a recycled row's old avatar.
        Picasso.with(mContext).load(AppConfig.FILE_SERVER_URL + roster.getPicPath()).placeholder(R.drawable.icon_user_new)
                .error(R.drawable.icon_user_new).into(iv);
        tvName.setText(roster.getPersonName());
        return convertView;
    }
}
