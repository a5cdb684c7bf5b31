/*
 * Binds family-education topic posts to feed rows and sends the like, share, collect, report and
 * block actions to the server through the hosting BaseActivity. The action views carry their post
 * in the view tag and share this adapter as their click listener. onClick picks a handler by view
 * id. Each handler builds a JSON body of the user id and the post id and calls doRequestBody with
 * an integer code and a method name. The Context must be a BaseActivity, and the user id is read
 * once, at construction.
 */
package cn.com.do1.zxjy.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.do1.component.adapter.ViewHolder;
import cn.com.do1.component.util.String2Utils;
import cn.com.do1.component.util.StringUtils;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.component.widget.RoundImageView;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.FamliyEducationTopicInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.ui.my.MyDataActivity;
import cn.com.do1.zxjy.ui.my.PersonalDataActivity;
import cn.com.do1.zxjy.util.Tools;
import cn.com.do1.zxjy.widget.dialog.OtherDialog;
import cn.com.do1.zxjy.widget.dialog.PromptDialog;
import cn.com.do1.zxjy.widget.dialog.ShareDialog;
import cn.com.do1.zxjy.widget.face.FaceTextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FamliyEducationTopic3Adapter extends BaseAdapter implements
		View.OnClickListener {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<FamliyEducationTopicInfo> mListData;
	/**
	 * One Intent object serves every avatar tap; setClass replaces its target each time, and
	 * extras added earlier stay on it.
	 */
	private Intent intent = new Intent();
	private PromptDialog mPrompt;
	private BaseActivity mBase;
	private ShareDialog mShareDialog;
	/**
	 * Created on first use in onCollect and then reused; its three buttons are bound again on
	 * every call, so they act on the post tapped last.
	 */
	private OtherDialog mDialog;
	private int mWidthPix;
	/**
	 * Set only if logged in when the adapter is built; otherwise it stays null, and a later login
	 * does not update it.
	 */
	private String userId;

	public FamliyEducationTopic3Adapter(Context mContext,
			List<FamliyEducationTopicInfo> mListData) {
		this.mContext = mContext;
		this.mListData = mListData;
		mInflater = LayoutInflater.from(mContext);
		mPrompt = new PromptDialog(mContext);
		// The cast requires the Context to be a BaseActivity, or construction throws
		// ClassCastException.
		mBase = (BaseActivity) mContext;
		DisplayMetrics dm = Tools.getPhoneDMetrics(mBase);
		mWidthPix = dm.widthPixels - 150;
		mShareDialog = new ShareDialog(mContext);
		if (Constants.isLogin()) {
			userId = mBase.getUserInfo().getUserId();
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.famliy_education_topic_list_item, null);
		}
		TextView nickName = ViewHolder.get(convertView, R.id.textView_now);
		RoundImageView image = ViewHolder.get(convertView, R.id.imageView_now);
		TextView creTime = ViewHolder.get(convertView, R.id.textView_now_time);
		FaceTextView body = ViewHolder.get(convertView, R.id.textView_topic);
		TextView commentsCount = ViewHolder.get(convertView,
				R.id.textView_commentc);
		TextView top = ViewHolder.get(convertView, R.id.textView_top);
		TextView view = ViewHolder.get(convertView, R.id.textView_delete);
		
		// Uses the same view id as creTime, so both fields are one view, and the relative time set
		// later replaces the raw time set first.
		TextView tvTime = ViewHolder.get(convertView, R.id.textView_now_time);
		TextView love = ViewHolder.get(convertView, R.id.textView_love);
		TextView loveOff = ViewHolder.get(convertView, R.id.textView_love_off);
		TextView share = ViewHolder.get(convertView, R.id.textView_share);
		TextView shareon = ViewHolder.get(convertView, R.id.textView_share_on);
		ImageView collection = ViewHolder.get(convertView,
				R.id.icon_collection);
		LinearLayout mImageList = ViewHolder
				.get(convertView, R.id.image_list);

		final FamliyEducationTopicInfo info = mListData.get(position);
		Picasso.with(mContext).load(info.getUserIcon())
				.placeholder(R.drawable.icon_user_new)
				.error(R.drawable.icon_user_new).into(image);

		// 偏爱
		love.setOnClickListener(this);
		// The tag is reset on every bind so the shared onClick gets the post currently shown in
		// this recycled row.
		love.setTag(info);
		// 取消偏爱
		loveOff.setOnClickListener(this);
		loveOff.setTag(info);
		// 分享
		share.setOnClickListener(this);
		share.setTag(info);
		shareon.setOnClickListener(this);
		shareon.setTag(info);
		// 收藏
		collection.setOnClickListener(this);
		collection.setTag(info);
		// 图片
		String[] imgs = info.getPostsImg().split(",");
		// Example: postsImg "a.jpg,,b.jpg" splits into three parts, so child 0 loads a.jpg, child
		// 1 is hidden because its part is empty, child 2 loads b.jpg, and any further children are
		// hidden.
		for (int i = 0; i < mImageList.getChildCount(); i++) {
			ImageView iv = (ImageView) mImageList.getChildAt(i);
			if (imgs.length > i && !StringUtils.isEmpty(imgs[i])) {
				Picasso.with(mContext).load(imgs[i]).into(iv);
				iv.setVisibility(View.VISIBLE);
			} else {
				iv.setVisibility(View.GONE);
			}
		}

		nickName.setText(info.getNickname());
		creTime.setText(info.getCreTime());
		// The short description is preferred, and the full body is the fallback; both are rendered
		// as HTML.
		if (!StringUtils.isEmpty(info.getBodyDesc())) {
			body.setText(Html.fromHtml(info.getBodyDesc()));
		} else {
			body.setText(Html.fromHtml(info.getBody()));
		}
		commentsCount.setText(info.getCommentsCount());
		tvTime.setText(String2Utils.friendly_time(info.getCreTime()));
		// The collection button is hidden on one's own post and shown on any other.
		if (info.getUserId().equals(userId)) {
			// 自己的帖子收藏按钮隐藏
			collection.setVisibility(View.GONE);
		} else {
			collection.setVisibility(View.VISIBLE);
		}
		// 喜欢
		if ("1".equals(info.getLikeCount())) {
			// A like count of "1" shows the un-like view and "0" shows the like view; any other
			// value leaves both as the recycled row had them.
			love.setVisibility(View.GONE);
			loveOff.setVisibility(View.VISIBLE);
		} else if ("0".equals(info.getLikeCount())) {
			love.setVisibility(View.VISIBLE);
			loveOff.setVisibility(View.GONE);
		}
		// 分享
		if ("0".equals(info.getIsShare())) {
			// Only "0" shows the plain share view; any other value, null included, shows the
			// shared-state view.
			share.setVisibility(View.VISIBLE);
			shareon.setVisibility(View.GONE);
		} else {
			share.setVisibility(View.GONE);
			shareon.setVisibility(View.VISIBLE);
		}
		//置顶
		if ("1".equals(info.getIsStick())) {
			top.setVisibility(View.VISIBLE);
		}else{
			top.setVisibility(View.GONE);
		}
		
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Own post opens MyDataActivity. Another user's post opens PersonalDataActivity
				// with the "userid" extra, unless its isAdmin is "1", in which case nothing opens.
				// With userId null, equals is false and the second branch applies.
				if (info.getUserId().equals(userId)) {
					intent.setClass(mContext, MyDataActivity.class);
					mContext.startActivity(intent);
				} else if (!"1".equals(info.getIsAdmin())) {
					intent.setClass(v.getContext(), PersonalDataActivity.class);
					intent.putExtra("userid", info.getUserId());
					v.getContext().startActivity(intent);
				}
			}
		});

		return convertView;
	}

	@Override
	public void onClick(View v) {
		FamliyEducationTopicInfo info = (FamliyEducationTopicInfo) v.getTag();
		int id = v.getId();
		// The on and off variants of share and of love go to the same handler, so the same request
		// is sent whichever state was showing.
		if (id == R.id.textView_share) {//分享
			onShare(info);
		} else if (id == R.id.textView_share_on) {
			onShare(info);
		} else if (id == R.id.textView_love) {
			onLove(info);
		} else if (id == R.id.textView_love_off) {
			onLove(info);
		} else if (id == R.id.icon_collection) {
			onCollect(info);
		}
	}

	private void onCollect(final FamliyEducationTopicInfo info) {
		if (mDialog == null) {
			mDialog = new OtherDialog(mContext);
		}
		// Block: the checks run in order, top first and then admin. The confirm prompt appears
		// only when isStick is "0" or empty; a null isStick or any other value does nothing.
		mDialog.setButton3(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if ("1".equals(info.getIsStick())) {// 置顶
					ToastUtil.showShortMsg(mContext, "今日话题不能屏蔽");
				} else if ("1".equals(info.getIsAdmin())) {
					ToastUtil.showLongMsg(mContext, "亲，这个帖子不能屏蔽哦");
				} else if ("0".equals(info.getIsStick())
						|| "".equals(info.getIsStick())) {// 非置顶
					try {
						mPrompt.setMessage("小主，你确定要屏蔽吗?屏蔽了就再也看不到这篇帖子哦!");
						mPrompt.setButton("果断屏蔽",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// The prompt is dismissed before the request is made, so
										// it closes even if the JSON build fails.
										dialog.dismiss();

										try {
											String body = new JSONObject()
													.accumulate("userId", userId) // 登录人
													.accumulate("postsId",
															info.getPostsId())
													.toString();
											// The request codes passed to doRequestBody in this
											// adapter are 3 for block, 2 for report, 9 for
											// collect, 10 for cancel collect, 12 for share and 4
											// for like.
											mBase.doRequestBody(3,
													AppConfig.Method.INSERT_SHIELD,
													body);
										} catch (JSONException e) {
											e.printStackTrace();
										}

									}
								});
						mPrompt.setButton2("我点错了",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						mPrompt.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		mDialog.setButton2(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Report: the admin check comes after both isStick checks, so it is reached only
				// when isStick is neither "1", "0" nor empty.
				if ("1".equals(info.getIsStick())) {// 置顶
					ToastUtil.showShortMsg(mContext, "今日话题不能举报");
				} else if ("0".equals(info.getIsStick())
						|| "".equals(info.getIsStick())) {// 非置顶
					try {
						String body = new JSONObject()
								.accumulate("userId", userId)
								// 登录人
								.accumulate("postsId", info.getPostsId())
								.toString();

						mBase.doRequestBody(2, AppConfig.Method.INSERT_REPORT,
								body);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if ("1".equals(info.getIsAdmin())) {
					ToastUtil.showLongMsg(mContext, "亲，这个帖子不能举报哦");
				}
			}
		});

		mDialog.setButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Collect button: "0" sends a collect request and "1" a cancel request; any other
				// isCollect sends nothing.
				if ("0".equals(info.getIsCollect())) {
					try {
						String body = new JSONObject()
								.accumulate("userId", userId)
								// 登录人
								.accumulate("postsId", info.getPostsId())
								.toString();

						mBase.doRequestBody(9,
								AppConfig.Method.INSERT_COLLECTING, body);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if ("1".equals(info.getIsCollect())) {
					try {
						String body = new JSONObject()
								.accumulate("userId", userId)
								// 登录人
								.accumulate("postsId", info.getPostsId())
								.toString();

						mBase.doRequestBody(10,
								AppConfig.Method.CANCEL_COLLECTING, body);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		});

		// An isCollect of "0" puts the dialog in state 0, and any other value puts it in state 1.
		// equals is called on the value itself, so a null isCollect throws here.
		if (info.getIsCollect().equals("0")) {
			mDialog.toggle(mContext, 0);
		} else {
			mDialog.toggle(mContext, 1);
		}

		mDialog.show();
	}

	private void onShare(final FamliyEducationTopicInfo info) {
		String content = "";
		// Uses the same fallback as the row text: the description if it has content, otherwise the
		// full body. The share link is SHARE_POSTS followed by the post id.
		if (!StringUtils.isEmpty(info.getBodyDesc())) {
			content = info.getBodyDesc();
		} else {
			content = info.getBody();
		}
		mShareDialog.setShareParams("分享", content, info.getPostsImg(),
				AppConfig.Method.SHARE_POSTS + info.getPostsId());
		// The share is recorded with the server only when the share dialog reports completion.
		mShareDialog.setCallback(new ShareDialog.SharePlatformActionListener() {
			@Override
			public void onComplete(Object paramPlatform) {
				try {
					String body = new JSONObject()
							.accumulate("userId", userId)
							// 登录人
							.accumulate("postsId", info.getPostsId()).toString();

					mBase.doRequestBody(12, AppConfig.Method.INSERT_SHARE, body);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		mShareDialog.show();
	}

	private void onLove(final FamliyEducationTopicInfo info) {
		try {
			// The same like request is sent from both the like and un-like views.
			String body = new JSONObject().accumulate("userId", userId)
					.accumulate("postsId", info.getPostsId()).toString();

			mBase.doRequestBody(4, AppConfig.Method.INSER_TLIKE, body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
