/*
 * Lists ArticlePagerInfo entries in famliy_education_item rows, each with a title and a cover
 * thumbnail. The title colour reflects whether the article's id appears in a list of visited ids
 * that SerializableUtils reads under the key "information_list". That list is read once in the
 * constructor and again on every notifyDataSetChanged, so rows redrawn after a change reflect
 * newly recorded visits.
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
import cn.com.do1.component.util.ScreenUtils;
import cn.com.do1.component.util.SerializableUtils;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.ArticlePagerInfo;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ArticlePagerAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<ArticlePagerInfo> mListData;
	/**
	 * Ids of visited articles; it stays null until a read returns a non-null list.
	 */
	private List<String> visitList;

	private int mWidth;
	private int mHeight;

	public ArticlePagerAdapter(Context context, List<ArticlePagerInfo> list) {
		this.mContext = context;
		this.mListData = list;
		this.mInflater = LayoutInflater.from(context);
	    List<String> list1 = SerializableUtils.readList(context, "information_list");
	    // A null read keeps the previous list instead of clearing it.
	    if(list1!=null)
	    {
	    	visitList= list1;
	    }
		// The thumbnail target is 80dp by 60dp, converted to pixels once here.
		this.mWidth = ScreenUtils.dpToPx(context,80);
		this.mHeight = ScreenUtils.dpToPx(context,60);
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
			convertView = mInflater.inflate(R.layout.famliy_education_item, null);
		}
		
		ImageView image = (ImageView) ViewHolder.get(convertView, R.id.imageView_education);
		TextView colimnName = (TextView) ViewHolder.get(convertView, R.id.textView_education);
		
		ArticlePagerInfo info = mListData.get(position);
		colimnName.setText(info.getArticleTitle());
		// With no visited list, no colour is set, so the row keeps its layout or recycled colour.
		if(visitList!=null)
		{
			// An id found in the list uses black_2, and any other id uses black_3.
			if(visitList.contains(info.getId()))
			{
				colimnName.setTextColor(mContext.getResources().getColorStateList(R.color.black_2));
			}else
			{
				colimnName.setTextColor(mContext.getResources().getColorStateList(R.color.black_3));
			}
		}
		Picasso.with(mContext).load(info.getCover()).resize(mWidth, mHeight).centerCrop().placeholder(R.drawable.icon_default).error(R.drawable.icon_default).into(image);
		
		
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
	    // The visited list is re-read before super.notifyDataSetChanged so the rebinds it triggers
	    // see the updated list.
	    List<String> list1 = SerializableUtils.readList(mContext, "information_list");
	    if(list1!=null)
	    {
	    	visitList= list1;
	    }
		super.notifyDataSetChanged();
	}
}
