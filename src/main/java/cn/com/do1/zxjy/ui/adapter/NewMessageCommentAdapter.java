/*
 * Lists messages about the user's posts: a comment, a like or a reply from another user. Each row
 * shows the sender's avatar, nickname, a friendly time, the post body, and, except for likes, the
 * comment or reply text, all HTML bodies rendered with Html.fromHtml. Tapping the avatar opens
 * MyDataActivity when the sender is the logged-in user, and PersonalDataActivity with the sender's
 * id otherwise. The context must be a BaseActivity, because the constructor casts it to read the
 * user id.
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
import cn.com.do1.zxjy.bean.NewMessageCommentInfo;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.ui.my.MyDataActivity;
import cn.com.do1.zxjy.ui.my.PersonalDataActivity;
import cn.com.do1.zxjy.widget.face.FaceTextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class NewMessageCommentAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<NewMessageCommentInfo> mListData;
	private Handler handler ;
	/**
	 * One Intent is shared by every row's avatar listener. Each click resets its target class, and
	 * a "userid" extra put by an earlier click stays on it.
	 */
	private Intent intent = new Intent();
	private BaseActivity mBase;
	/**
	 * Null when nobody was logged in at construction. Every avatar then opens
	 * PersonalDataActivity, and a later login does not update this field.
	 */
	private String userId;

	public NewMessageCommentAdapter(Context context, List<NewMessageCommentInfo> listData) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mListData = listData;
		// Throws ClassCastException if the context is not a BaseActivity.
		mBase = (BaseActivity) context;
		if(Constants.isLogin()){
			userId = mBase.getUserInfo().getUserId();
		}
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
			convertView = mInflater.inflate(R.layout.new_message_comment_list_item, null);			
		}
		
		RoundImageView image = ViewHolder.get(convertView, R.id.imageView_comment);
		
		TextView tvName = ViewHolder.get(convertView, R.id.textView_comment);
		
		TextView tvLove = ViewHolder.get(convertView, R.id.textView_love);
		
		TextView time = ViewHolder.get(convertView, R.id.textView_time);
		
		TextView content = ViewHolder.get(convertView, R.id.textView_xianqing);

		FaceTextView comment = ViewHolder.get(convertView, R.id.textView_content_comment);

		
		final NewMessageCommentInfo info = mListData.get(position);
		
		Picasso.with(mContext).load(info.getUserIcon()).into(image);
		tvName.setText(info.getNickname());
		// The raw creation time is turned into a relative, readable form before display.
		time.setText(String2Utils.friendly_time(info.getCreTime()));
		comment.setText(Html.fromHtml(info.getPostsBody()));
		// Type 0 is a comment, 1 a like and 2 a reply. Only a like hides the content view, so each
		// row shows it again first (a reused row may have been a like's); any other type leaves
		// the old texts in place.
		content.setVisibility(View.VISIBLE);
		if ("0".equals(info.getMessType())) {
			tvLove.setText("评论了你的帖子");
			content.setText(Html.fromHtml(info.getCommentsBody()));

		}else if ("1".equals(info.getMessType())) {
			tvLove.setText("喜欢了你的帖子");
			content.setVisibility(View.GONE);

		}else if ("2".equals(info.getMessType())) {
			tvLove.setText("回复了你的评论");
			content.setText(Html.fromHtml(info.getReplyBody()));

		}
		
		image.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The null check comes first, so equals is never called on a null userId.
				if (userId != null && userId.equals(info.getUserId())) {
					intent.setClass(mContext, MyDataActivity.class);
					mContext.startActivity(intent);

				}else {
					intent.setClass(v.getContext(), PersonalDataActivity.class);
					intent.putExtra("userid", info.getUserId());
					v.getContext().startActivity(intent);
				}
				
			}
		});
		
		return convertView;
	}
}
