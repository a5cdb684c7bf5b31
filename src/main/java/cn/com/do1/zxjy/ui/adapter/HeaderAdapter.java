/*
 * Shows exactly seven avatar cells for the users who liked a post. The constructor copies the
 * given list into its own list, cut or padded to seven entries. getView loads an entry's icon with
 * Picasso, and shows a default drawable when the icon is null.
 */
package cn.com.do1.zxjy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.do1.component.adapter.ViewHolder;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.LikeUserList;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情喝彩集合 
 * <p>Title: HeaderAdapter.java</p>
 * <p>Package: cn.com.do1.zxjy.ui.adapter</p>
 */
public class HeaderAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<LikeUserList> mListData = new ArrayList<LikeUserList>();

	public HeaderAdapter(Context context, List<LikeUserList> ListData) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// ListData must be non-null. With 3 likers, lengt is 7 - 3 = 4, so four empty LikeUserList
		// entries follow the three real ones.
		if (ListData.size()<7) {
			mListData.addAll(ListData);
			int lengt= 7-ListData.size();
			for (int i = 0; i < lengt; i++) {
				mListData.add(new LikeUserList());
			}
		}else {
			// With seven or more likers, only the first seven are kept and the rest are dropped.
			for (int i = 0; i < 7; i++) {
				mListData.add(ListData.get(i));
			}
		}

		
	}

	@Override
	public int getCount() {
		return mListData != null ? mListData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mListData != null ? mListData.get(position) : null;

	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.detail_content_header, null);
		}
		ImageView image = ViewHolder.get(convertView, R.id.img);
		LikeUserList info = mListData.get(position);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		// Both branches set an image, so a reused cell never keeps the previous entry's picture.
		if (info.getIcon()!=null) {
			Picasso.with(mContext).load(info.getIcon()).into(image);
		}else {
			image.setImageResource(R.drawable.detail_content_ss);
		}
		
		return convertView;
	}

}
