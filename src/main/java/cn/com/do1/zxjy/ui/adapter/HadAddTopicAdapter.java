/*
 * Binds a caller-owned list of HadAddTopicInfo records to list rows. Each row shows a square cover
 * loaded by Picasso, a topic name and two count texts. Rows are reused through convertView, and
 * their child views are found with ViewHolder.get.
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
import cn.com.do1.zxjy.bean.HadAddTopicInfo;

import com.squareup.picasso.Picasso;

import java.util.List;

public class HadAddTopicAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater mInflater;
	private List<HadAddTopicInfo> mListData;
	private int mWidth;
	
	public HadAddTopicAdapter(Context context, List<HadAddTopicInfo> listData) {
		mContext = context;
		mListData = listData;
		mInflater = LayoutInflater.from(mContext);
		// The 50 dp size is converted to pixels once here, so every row's Picasso request resizes
		// the cover to the same square before center-cropping it.
		mWidth = ScreenUtils.dpToPx(mContext, 50);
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
		// Every row reports id 0, so row ids cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.my_had_add_topic_item, null);
		}

		RoundImageView image = ViewHolder.get(convertView, R.id.imageView_all_topic_person);
		TextView topicName = ViewHolder.get(convertView, R.id.textView_all_topic_title);
		TextView concernCount = ViewHolder.get(convertView, R.id.textView_person_count);
		TextView postsCount = ViewHolder.get(convertView, R.id.textView_have_add);
		// Unlike getCount, this line assumes mListData is non-null. getView is only called for
		// positions below getCount, and getCount is 0 for a null list.
		HadAddTopicInfo info = mListData.get(position);
		
		// The placeholder replaces any cover left by a reused row while the new image loads, and
		// the same icon stays if the load fails.
		Picasso.with(mContext)
		.load(info.getCover())
		.resize(mWidth, mWidth)
		.centerCrop()
		.placeholder(R.drawable.icon_user_new)
		.error(R.drawable.icon_user_new)
		.into(image);
		
		topicName.setText(info.getTopicName());
		concernCount.setText(info.getConcernCount());
		postsCount.setText(info.getPostsCount());

		return convertView;
	}

}
