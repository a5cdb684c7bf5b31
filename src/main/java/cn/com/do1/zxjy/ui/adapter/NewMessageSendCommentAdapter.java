/*
 * Lists comments the current user sent, reusing the layout of the received-comment rows. The label
 * is fixed to "你发出的评论" in blue. Each row shows the nickname from getUserBibi, the avatar, a
 * friendly time, the comment body and the post body, both rendered from HTML. Tapping the avatar
 * opens MyDataActivity with no extras.
 */
package cn.com.do1.zxjy.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.do1.component.adapter.ViewHolder;
import cn.com.do1.component.util.String2Utils;
import cn.com.do1.component.widget.RoundImageView;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.SendCommentsInfo;
import cn.com.do1.zxjy.ui.my.MyDataActivity;

import com.squareup.picasso.Picasso;

import java.util.List;

public class NewMessageSendCommentAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<SendCommentsInfo> mListData;
	private Handler handler ;
	/**
	 * One Intent is shared by every row's avatar listener; only its target class is set.
	 */
	private Intent intent = new Intent();

	public NewMessageSendCommentAdapter(Context context, List<SendCommentsInfo> listData) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mListData = listData;
	}
	
	public void setHandler(Handler handler) {
		this.handler = handler;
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
			// This is the same layout NewMessageCommentAdapter inflates, so the view ids below
			// match that adapter's.
			convertView = mInflater.inflate(R.layout.new_message_comment_list_item, null);			
		}
		
		RoundImageView image = ViewHolder.get(convertView, R.id.imageView_comment);
		
		TextView tvName = ViewHolder.get(convertView, R.id.textView_comment);
		
		TextView time = ViewHolder.get(convertView, R.id.textView_time);
		
		TextView content = ViewHolder.get(convertView, R.id.textView_xianqing);

		TextView comment = ViewHolder.get(convertView, R.id.textView_content_comment);

		TextView tvLove = ViewHolder.get(convertView, R.id.textView_love);
		// The label and color are set on every bind, not only at inflation, so all rows show the
		// same text.
		tvLove.setText("你发出的评论");
		tvLove.setTextColor(mContext.getResources().getColor(R.color.blue_2));

		
		SendCommentsInfo info = mListData.get(position);
		tvName.setText(info.getUserBibi());
		Picasso.with(mContext).load(info.getUserIcon()).into(image);
		time.setText(String2Utils.friendly_time(info.getCreTime()));
		// There is no message-type switch here. The content view always gets the comment body and
		// is never hidden.
		content.setText(Html.fromHtml(info.getCommentsBody()));
		comment.setText(Html.fromHtml(info.getPostsBody()));

		image.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent.setClass(v.getContext(), MyDataActivity.class);
				v.getContext().startActivity(intent);
				
			}
		});
		
		return convertView;
	}

}
