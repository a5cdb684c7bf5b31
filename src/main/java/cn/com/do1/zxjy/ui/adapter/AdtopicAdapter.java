/*
 * Binds a list of AdtopicInfo entries to rows of the all_topic_list_item layout, one row per list
 * element. getView reuses a recycled row if one is given and fetches its child views through
 * ViewHolder.get. It then fills in the cover image, topic name and concern count, and shows either
 * the add button or the already-added label. The rows have no click handling.
 */
package cn.com.do1.zxjy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.do1.component.adapter.ViewHolder;
import cn.com.do1.component.util.ScreenUtils;
import cn.com.do1.component.widget.RoundImageView;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.AdtopicInfo;

import com.squareup.picasso.Picasso;

import java.util.List;

public class AdtopicAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<AdtopicInfo> mListData;
	
	/**
	 * Side of the square the cover image is resized to, in pixels; it is converted once from 50dp
	 * in the constructor so each bind reuses it.
	 */
	private int mWidth;
	
	public AdtopicAdapter(Context context, List<AdtopicInfo> list) {
		this.mContext = context;
		this.mListData = list;
		this.mInflater = LayoutInflater.from(context);
		this.mWidth = ScreenUtils.dpToPx(context,50);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows rather than failing.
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
			// A row is inflated only when there is no recycled view, and it is not attached to the
			// parent here; a recycled row keeps its earlier content until the lines below
			// overwrite it.
			convertView = mInflater.inflate(R.layout.all_topic_list_item, null);
		}
		
		RoundImageView image = (RoundImageView) ViewHolder.get(convertView, R.id.imageView_all_topic_person);
		TextView topicName = (TextView) ViewHolder.get(convertView, R.id.textView_all_topic_title);
		TextView concernCount = (TextView) ViewHolder.get(convertView, R.id.textView_person_count);
		TextView btnAdd = (TextView) ViewHolder.get(convertView, R.id.button_all_topic);
		TextView btnHave = (TextView) ViewHolder.get(convertView,R.id.textView_have_add);

		AdtopicInfo info = mListData.get(position);

		// The cover is cropped to mWidth by mWidth, and icon_user_new is shown while it loads and
		// if it fails to load.
		Picasso.with(mContext).load(info.getCover()).resize(mWidth, mWidth).centerCrop().placeholder(R.drawable.icon_user_new).error(R.drawable.icon_user_new).into(image);
		topicName.setText(info.getTopicName());
		concernCount.setText(info.getConcernCount());
		// Only the exact string "1" marks the topic as already added; null or any other value
		// shows the add button.
		if ("1".equals(info.getRecUser())) {
			btnAdd.setVisibility(View.GONE);
			btnHave.setVisibility(View.VISIBLE);
		} else {
			btnAdd.setVisibility(View.VISIBLE);
			btnHave.setVisibility(View.GONE);
		}
		
		return convertView;
	}
}
