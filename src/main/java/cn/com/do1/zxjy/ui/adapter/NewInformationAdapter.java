/*
 * Lists information articles, each with a cover, a title, a column name and an optional badge. Ids
 * of already visited articles are read from the list stored under "information_list" through
 * SerializableUtils. This read happens in the constructor and again on every notifyDataSetChanged,
 * and titles of visited articles get a different color. Tapping a row's column name opens
 * ScreeningFocusedInformationActivity with that column's id and name.
 */
package cn.com.do1.zxjy.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.do1.component.adapter.ViewHolder;
import cn.com.do1.component.util.ScreenUtils;
import cn.com.do1.component.util.SerializableUtils;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.InformationInfo;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.ui.famliyEducation.ScreeningFocusedInformationActivity;

import com.squareup.picasso.Picasso;

import java.util.List;

public class NewInformationAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<InformationInfo> mListData;
	private int mWidth;
	private int mHeight;
	/**
	 * Stays null while nothing is stored. getView then leaves title colors untouched.
	 */
	private List<String> visitList;
	private BaseActivity mBase;
	
	public NewInformationAdapter(Context context, List<InformationInfo> listData) {
		mContext = context;
		mListData = listData;
		mInflater = LayoutInflater.from(mContext);
		List<String> list = SerializableUtils.readList(mContext, "information_list");
		if (list != null) {
			visitList = list;
		}
		// Covers are resized to 80 by 60 dp, converted to pixels once, and center-cropped.
		mWidth = ScreenUtils.dpToPx(mContext, 80);
		mHeight = ScreenUtils.dpToPx(mContext, 60);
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
			convertView = mInflater.inflate(R.layout.new_message_list_item, null);
		}

		ImageView image = ViewHolder.get(convertView, R.id.imageView_message);
		TextView articleTitle = ViewHolder.get(convertView, R.id.textView_message);
		TextView columnName = ViewHolder.get(convertView, R.id.textView_where);
		ImageView recommendView = ViewHolder.get(convertView, R.id.recommendViewId);
		final InformationInfo info = mListData.get(position);
		
		// The top flag wins: an article with both flags set to "1" shows the top badge. Resource 0
		// clears the badge, so a reused row does not keep an old one.
		if ("1".equals(info.getIsTopArticle())) {
			recommendView.setImageResource(R.drawable.icon_zy_art_top);
		}else if ("1".equals(info.getIsRecommend())) {
			recommendView.setImageResource(R.drawable.icon_recommend);
		}else {
			recommendView.setImageResource(0);
		}
		
		articleTitle.setText(info.getArticleTitle());
		columnName.setText(info.getColumnName());
		
		// When visitList is null no color is set, so a reused row keeps the title color of its
		// previous item.
		if (visitList != null) {
			if (visitList.contains(info.getId())) {
				articleTitle.setTextColor(mContext.getResources().getColorStateList(R.color.black_2));
             }else {
            	 articleTitle.setTextColor(mContext.getResources().getColorStateList(R.color.black_3));

             }
		}
		
		
		columnName.setOnClickListener(new OnClickListener() {
			
			// Each listener holds its own Intent, created when the row is bound. A repeat click
			// overwrites the same two extras.
			private Intent intent = new Intent();

			@Override
			public void onClick(View v) {
				intent.setClass(v.getContext(), ScreeningFocusedInformationActivity.class);
				intent.putExtra("columnid", info.getColumnId());
				intent.putExtra("columnName", info.getColumnName());
				v.getContext().startActivity(intent);
			}
		});

		

		Picasso.with(mContext)
		.load(info.getCover())
		.resize(mWidth, mHeight)
		.centerCrop()
		.placeholder(R.drawable.icon_default)
		.error(R.drawable.icon_default)
		.into(image);
		
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// The visit list is reloaded before the super call, so rows redrawn after the notification
		// see newly visited ids. A null read keeps the previous list.
		List<String> list = SerializableUtils.readList(mContext, "information_list");
		if (list != null) {
			visitList = list;
		}
	
		
		super.notifyDataSetChanged();
	}
}
