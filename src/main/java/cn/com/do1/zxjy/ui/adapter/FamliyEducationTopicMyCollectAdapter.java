/*
 * Binds the user's collected topic posts to the same row layout as the main topic list. Here the
 * collect icon is always hidden and a delete control is shown instead. Deleting first checks login
 * and blacklist, then asks for confirmation in the shared PromptDialog before calling
 * HttpApi.delPosts with code 9. Like and share clicks are dispatched through the tag-based onClick
 * in the same way as the main list. Avatar clicks open the user's own data screen or another
 * user's profile without a login check.
 */
package cn.com.do1.zxjy.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.do1.component.adapter.ViewHolder;
import cn.com.do1.component.util.String2Utils;
import cn.com.do1.component.widget.RoundImageView;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.FamliyEducationTopicInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.ui.my.MyDataActivity;
import cn.com.do1.zxjy.ui.my.PersonalDataActivity;
import cn.com.do1.zxjy.util.HttpApi;
import cn.com.do1.zxjy.util.Tools;
import cn.com.do1.zxjy.widget.dialog.OtherDialog;
import cn.com.do1.zxjy.widget.dialog.PromptDialog;
import cn.com.do1.zxjy.widget.dialog.ShareDialog;
import cn.com.do1.zxjy.widget.face.FaceTextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class FamliyEducationTopicMyCollectAdapter  extends BaseAdapter implements View.OnClickListener{
	
	private List<FamliyEducationTopicInfo> mListData;
	private LayoutInflater mInflater;
    private Context mContext;	
	/**
	 * One Intent is shared by all avatar clicks. Its "userid" extra stays set from earlier clicks,
	 * even when it is later aimed at MyDataActivity.
	 */
	private Intent intent = new Intent();
	private OtherDialog mDialog;
	private ShareDialog mShareDialog;
	private String userId;
	private BaseActivity mBase;
	
    private PromptDialog mPrompt;
	
	public FamliyEducationTopicMyCollectAdapter(Context context, List<FamliyEducationTopicInfo> list) {
		mContext = context;
		mListData = list;
		mPrompt= new PromptDialog(context);
		mShareDialog = new ShareDialog(mContext);
		mInflater = LayoutInflater.from(context);
		// Throws ClassCastException unless the context is a BaseActivity. mBase is passed to every
		// HttpApi call.
		mBase = (BaseActivity)mContext;
		Constants.getInstance();
		// The id is captured once at construction and used for the own-post comparison on avatar
		// clicks.
		userId = Constants.getUserId_2();
	}
	public int getCount() {
		return mListData != null ? mListData.size() : 0;
	}
	public Object getItem(int position) {
		return mListData != null ? mListData.get(position) : null;
	}
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.famliy_education_topic_list_item, null);
		}
		TextView nickName = ViewHolder.get(convertView, R.id.textView_now);
		RoundImageView image = ViewHolder.get(convertView, R.id.imageView_now);
		TextView creTime = ViewHolder.get(convertView, R.id.textView_now_time);
		FaceTextView show = ViewHolder.get(convertView, R.id.textView_topic);
		TextView comment = ViewHolder.get(convertView, R.id.textView_commentc);
		TextView isTop = ViewHolder.get(convertView, R.id.textView_top);
		TextView delete = ViewHolder.get(convertView, R.id.textView_delete);
			
		// This is the same id as creTime, so the friendly time set later replaces the raw creation
		// time.
		TextView time = ViewHolder.get(convertView, R.id.textView_now_time);
		
		TextView livecount = ViewHolder.get(convertView, R.id.textView_love);
		TextView liveoff = ViewHolder.get(convertView, R.id.textView_love_off);
		
		TextView share = ViewHolder.get(convertView, R.id.textView_share);
		TextView sharon = ViewHolder.get(convertView, R.id.textView_share_on);
		
		ImageView collect = ViewHolder.get(convertView, R.id.icon_collection);
		final FamliyEducationTopicInfo info = mListData.get(position);
		
		// Unlike the main topic list, no placeholder or error image is set for the avatar.
		Picasso.with(mContext).load(info.getUserIcon()).into(image);
		
		//点赞
		livecount.setOnClickListener(this);
		// The tags are rebound on each bind so that recycled rows report the post they currently
		// show.
		livecount.setTag(info);
		//点赞响应
		liveoff.setOnClickListener(this);
		liveoff.setTag(info);		
		//分享
		share.setOnClickListener(this);
		share.setTag(info);
		//分享响应
		sharon.setOnClickListener(this);
		sharon.setTag(info);
		
		// Both visibilities are set on every bind, so this list always shows delete instead of
		// collect, whatever the recycled row showed before.
		collect.setVisibility(View.GONE);
		delete.setVisibility(View.VISIBLE);
		delete.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// The shared prompt's message and both buttons are set again on each click,
				// because the same PromptDialog also serves the block confirmation.
				if (Tools.checkLoginAndBlack(mContext)) {//判断是否黑名单***
					mPrompt.setMessage("小主，你确定要删除吗?删除了就再也看不到这篇帖子哦!");
					mPrompt.setButton("狠心删除",new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									//删除帖子
									HttpApi.delPosts(9, mBase, info.getPostsId());
								}
							});
		
					mPrompt.setButton2("我点错了",new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();						
								}
							});
					mPrompt.show();
	         	 }
			}
		});
				
		
		nickName.setText(info.getNickname());
		creTime.setText(info.getCreTime());      
		show.setText(Html.fromHtml(info.getBody()));
        comment.setText(info.getCommentsCount());
        time.setText(String2Utils.friendly_time(info.getCreTime()));
        //点赞
    	if("1".equals(info.getLikeCount())){  //已  点过赞
    		livecount.setVisibility(View.GONE);
    		liveoff.setVisibility(View.VISIBLE);
    	}else if("0".equals(info.getLikeCount())){//未 点过赞
    		livecount.setVisibility(View.VISIBLE);
    		liveoff.setVisibility(View.GONE);
    	}
        //分享
    	if("0".equals(info.getIsShare())){  //未  分享过
    		share.setVisibility(View.VISIBLE);
    		sharon.setVisibility(View.GONE);
    	}else {//已 分享过
    		share.setVisibility(View.GONE);
    		sharon.setVisibility(View.VISIBLE);
    	}
    	
        if("1".equals(info.getIsStick())){   //  置顶  
			isTop.setVisibility(View.VISIBLE);
		}else{  //不  置顶  
			isTop.setVisibility(View.GONE);
		}
        
        //--用户头像跳转
	    image.setOnClickListener(new View.OnClickListener() {
		    	@Override
					public void onClick(View v) {
						// There is no login check here. The user's own avatar opens
						// MyDataActivity, while posts with isAdmin "1" from other users open
						// nothing.
						if(userId.equals(info.getUserId())){
							intent.setClass(mContext, MyDataActivity.class);
							mContext.startActivity(intent);
						}else{
							if(!"1".equals(info.getIsAdmin())){
								intent.setClass(v.getContext(), PersonalDataActivity.class);
								intent.putExtra("userid", info.getUserId());
								v.getContext().startActivity(intent);
							}
						}
					}	
			});
		return convertView;
	}
	@Override
	public void onClick(View v) {
		FamliyEducationTopicInfo info = (FamliyEducationTopicInfo) v.getTag();
		switch (v.getId()) {
		// Sharing requires passing checkLoginAndBlack. Both like views call onLove and send the
		// same request.
		case R.id.textView_share:
		case R.id.textView_share_on:	
			if (Tools.checkLoginAndBlack(mContext)) {
				onShare(info);
			}
			break;
		case R.id.textView_love:	
			onLove(info);
			break;
		case R.id.textView_love_off:
			onLove(info);
			break;
		case R.id.icon_collection:
			onCollect(info);
			break;	
		default:
			break;
		}
	}
	
	private void onCollect(final FamliyEducationTopicInfo info) {
		if (mDialog == null) {
			mDialog = new OtherDialog(mContext);
		}
		
		//屏蔽话题
		mDialog.setButton3(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
						mPrompt.setMessage("小主，你确定要屏蔽吗?屏蔽了就再也看不到这篇帖子哦!");
						mPrompt.setButton("果断屏蔽",new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										//屏蔽帖子
										HttpApi.insertShield(3, mBase, info.getPostsId());
									}
								});
			
						mPrompt.setButton2("我点错了",new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();						
									}
								});
						mPrompt.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
		});
		//举报
		mDialog.setButton2(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HttpApi.insertReport(2, mBase, info.getPostsId());
			}
		});
		//收藏帖子
		mDialog.setButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "0" collects with code 1 and "1" cancels with code 10.
				if ("0".equals(info.getIsCollect())) {
					HttpApi.insertCollect(1, mBase, info.getPostsId());
				} else if ("1".equals(info.getIsCollect())) {
					HttpApi.cancelCollect(10, mBase, info.getPostsId());
				}
			}
		});
		//END 收藏帖子
		if (info.getIsCollect().equals("0")) {
			mDialog.toggle(mContext, 0);
		} else {
			mDialog.toggle(mContext, 1);
		}
		mDialog.show();
	}
		
		
	// 分享
	private void onShare(final FamliyEducationTopicInfo info) {
		// The share link is the SHARE_POSTS prefix followed by the post id. The server is told of
		// the share, with code 12, only after a platform completes it.
		mShareDialog.setShareParams("分享", info.getBody(), info.getPostsImg(), AppConfig.Method.SHARE_POSTS + info.getPostsId());
		mShareDialog.setCallback(new ShareDialog.SharePlatformActionListener() {
			@Override
			public void onComplete(Object arg0) {
				HttpApi.share(12, mBase, info.getPostsId());
			}
		});
		
		mShareDialog.show();
	}
	
	// 点赞
	private void onLove(FamliyEducationTopicInfo info) {
		// Request code 4 handles both liking and unliking.
		HttpApi.likeTopic(4, mBase, info.getPostsId());
	}

}
