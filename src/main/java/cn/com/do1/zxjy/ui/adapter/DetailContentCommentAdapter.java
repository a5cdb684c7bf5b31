/*
 * Binds a list of comments to rows that show the author, the comment text, a relative time and an
 * avatar loaded with Picasso, plus a nested non-scrolling list of that comment's replies. Each row
 * also has two badges: one shown only when the comment's author id matches the user id given to
 * the constructor, and one shown when the comment is marked top. A tap on a row posts a Message
 * holding the comment to the Handler set through setHandler. A tap on the avatar opens the
 * author's profile, but only when logged in.
 */
package cn.com.do1.zxjy.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.do1.component.adapter.ViewHolder;
import cn.com.do1.component.util.String2Utils;
import cn.com.do1.component.widget.NoScrollListView;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.PageData;
import cn.com.do1.zxjy.bean.ReplyList;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.util.Tools;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 评论
 */
public class DetailContentCommentAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<PageData> mListData;
	private Handler handler;
	/**
	 * Compared with every comment's user id in getView by calling equals on it, so it must not be
	 * null.
	 */
	private String userid1;

	/**
	 * Optional. The click listener checks the handler when the tap happens, so setting it later
	 * also applies to rows already built.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public DetailContentCommentAdapter(String userid, Context mContext,
			List<PageData> mListData) {
		this.userid1 = userid;
		this.mContext = mContext;
		this.mListData = mListData;
		mInflater = LayoutInflater.from(mContext);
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Rows are recycled, so every badge and list below sets its visibility in both branches
		// and no state carries over from the comment shown before.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.detail_content_comment_list_item, null);
		}
		ImageView image = ViewHolder.get(convertView, R.id.image_view);
		TextView who = ViewHolder.get(convertView, R.id.name);
		TextView whoContent = ViewHolder.get(convertView, R.id.cmmt);
		TextView creTime = ViewHolder.get(convertView, R.id.time);
		TextView floor = ViewHolder.get(convertView, R.id.floor);
		TextView god = ViewHolder.get(convertView, R.id.god_comment);
		NoScrollListView commentsList = ViewHolder.get(convertView,
				R.id.list);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		final PageData info = mListData.get(position);

		who.setText(info.getUserBibi());
		whoContent.setText(info.getCommentsBody());
		creTime.setText(String2Utils.friendly_time(info.getCreTime()));
		Picasso.with(mContext).load(info.getUserIcon()).into(image);
		// For example, with userid1 "42", a comment whose user id is "42" shows the floor badge
		// and any other id hides it.
		if (userid1.equals(info.getUserId())) {
			floor.setVisibility(View.VISIBLE);
		} else {
			floor.setVisibility(View.GONE);
		}
		// Calling "1".equals means a null isTop counts as not top.
		if ("1".equals(info.getIsTop())) {
			god.setVisibility(View.VISIBLE);
		} else {
			god.setVisibility(View.GONE);
		}

		final List<ReplyList> replyList = info.getReplyList();
		if (replyList == null || replyList.size() == 0) {
			commentsList.setVisibility(View.GONE);
		} else {
			commentsList.setVisibility(View.VISIBLE);
			// A fresh reply adapter is built on each bind and captures this comment's replyList,
			// so a recycled row never shows replies from another comment.
			commentsList.setAdapter(new BaseAdapter() {

				@Override
				public int getCount() {
					return replyList == null ? 0 : replyList.size();
				}

				@Override
				public Object getItem(int position) {
					return replyList.get(position);
				}

				@Override
				public long getItemId(int position) {
					return 0;
				}

				public View getView(int position, View cv, ViewGroup parent) {

					if (cv == null) {
						cv = mInflater.inflate(
								R.layout.detail_content_list_reply_item, null);
					}
					TextView who = ViewHolder.get(cv, R.id.name);
					TextView commentsName = ViewHolder.get(cv,
							R.id.commentsName);
					TextView whoContent = ViewHolder.get(cv, R.id.cmmt);

					// Prefixes the replied-to user's name, so "abc" is shown as "@abc".
					who.setText("@" + replyList.get(position).getCommentsUserName());
					commentsName.setText(replyList.get(position).getNickname());
					whoContent.setText(replyList.get(position).getReplyBody());

					return cv;
				}
			});
		}

		// The listener is set again on each bind so a recycled row reports its current position;
		// the item is read from mListData when the tap happens.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (handler != null) {
					Message msg = new Message();
					msg.obj = mListData.get(position);
					handler.sendMessage(msg);
				}
			}
		});
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Constants.isLogin())
					Tools.OpenPersonalDataActivity(mContext, info.getUserId());
			}
		});
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

}
