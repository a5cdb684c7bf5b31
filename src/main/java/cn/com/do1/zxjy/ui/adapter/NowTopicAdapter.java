/*
 * Fills the today's-topic post list with the author avatar, name, time, HTML body, comment count,
 * attached images and the like, share and collect controls. It turns taps on those controls into
 * requests sent through the host BaseActivity. getView tags each control with its NowTopicInfo so
 * that the single onClick here can recover the post, and onClick dispatches by view id to onShare,
 * onLove, onLove2 or onCollect. Each of these builds a JSON body of userId and postsId and calls
 * doRequestBody with its own integer code. userId is shared state: the constructor sets it, and
 * each click refreshes it while logged in.
 */
package cn.com.do1.zxjy.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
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
import cn.com.do1.zxjy.bean.NowTopicInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.ui.my.MyDataActivity;
import cn.com.do1.zxjy.ui.my.PersonalDataActivity;
import cn.com.do1.zxjy.widget.dialog.OtherDialog;
import cn.com.do1.zxjy.widget.dialog.ShareDialog;

import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NowTopicAdapter extends BaseAdapter
        implements View.OnClickListener {

    private static final int INIT_SDK = 1;

    private String userId;

    private List<NowTopicInfo> mListData;
    private LayoutInflater mInflater;
    private Context mContext;
    private BaseActivity mBase;
    private OtherDialog mDialog;
    /**
     * Created once and reused by every avatar click, which sets its target class before starting
     * it.
     */
    private Intent intent;
    private  ShareDialog mShareDialog;

    public NowTopicAdapter(Context context, List<NowTopicInfo> list) {
        mContext = context;
        mListData = list;
        intent = new Intent();
        mInflater = LayoutInflater.from(mContext);
        // mBase is the same object as mContext, so the context passed in must be a BaseActivity or
        // this cast throws ClassCastException.
        mBase = (BaseActivity) mContext;
        if (Constants.isLogin()) {
            // userId is captured here and refreshed in onClick, so request bodies use the current
            // login.
            userId = mBase.getUserInfo().getUserId();
        }
        // One share dialog serves the whole adapter, and onShare refills its parameters and
        // callback before each show.
        mShareDialog = new ShareDialog(mContext);
    }

    @Override
    public int getCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData == null ? null : mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.today_topic_list_item, null);
        }
        final RoundImageView image = ViewHolder.get(convertView, R.id.imageView_now);
        TextView nickName = ViewHolder.get(convertView, R.id.textView_now);//用户名

        TextView creTime = ViewHolder.get(convertView, R.id.textView_now_time);//发表时间
        TextView body = ViewHolder.get(convertView, R.id.textView_topic);//贴子内容

        TextView commentsCount = ViewHolder.get(convertView, R.id.textView_commentc);//评论
        TextView tvTime = ViewHolder.get(convertView, R.id.textView_now_time);//发表时间（友好格式）

        TextView love = ViewHolder.get(convertView, R.id.textView_love);//未点赞状态
        TextView loveOff = ViewHolder.get(convertView, R.id.textView_love_off);//点赞之后

        TextView share = ViewHolder.get(convertView, R.id.textView_share);//未分享状态
        TextView shareon = ViewHolder.get(convertView, R.id.textView_share_on);//分享后状态

        final TextView collection = ViewHolder.get(convertView, R.id.icon_collection);//收藏、屏蔽、举报

        TextView textViewTiezi = ViewHolder.get(convertView, R.id.textView_tiezi);

        LinearLayout mImageList = ViewHolder.get(convertView, R.id.image_list);

        //item复用时清除旧图片
        mImageList.removeAllViews();

        final NowTopicInfo info = mListData.get(position);

        Picasso.with(mContext).load(info.getUserIcon()).into(image);

        // Every control carries its post as the tag because all five share this adapter as their
        // listener, and onClick reads the tag back to know which post was tapped.
        love.setOnClickListener(this);
        love.setTag(info);
        loveOff.setOnClickListener(this);
        loveOff.setTag(info);
        share.setOnClickListener(this);
        share.setTag(info);
        shareon.setOnClickListener(this);
        shareon.setTag(info);
        collection.setOnClickListener(this);
        collection.setTag(info);

        // A tap on the viewer's own avatar opens MyDataActivity. Another user's avatar opens
        // PersonalDataActivity with that id under the userid extra, unless isAdmin is "1", in
        // which case nothing happens. Logged-out users get a login toast.
        image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Constants.isLogin()) {//如果登录
                            if (mBase.getUserInfo().getUserId().equals(info.getUserId())) {
                                intent.setClass(mContext, MyDataActivity.class);
                                mContext.startActivity(intent);
                            } else if (!"1".equals(info.getIsAdmin())) {
                                intent.setClass(v.getContext(), PersonalDataActivity.class);
                                intent.putExtra("userid", info.getUserId());
                                v.getContext().startActivity(intent);
                            }
                        } else {
                            ToastUtil.showShortMsg(mContext, "请先登录");
                        }
                    }
                }
        );


        // 解析图片
        if (!StringUtils.isEmpty(info.getPostsImg())) {
            // postsImg is a comma-separated list of URLs, and each one gets its own inflated
            // ImageView, so "a.jpg,b.jpg" adds two images to the row.
            String[] imgs = info.getPostsImg().split(",");
            for (int i = 0; i < imgs.length; i++) {
                ImageView iv = (ImageView) View.inflate(mContext, R.layout.topic_image_item, null);
                Picasso.with(mContext).load(imgs[i]).into(iv);
                mImageList.addView(iv);
            }
        }


        nickName.setText(info.getNickname());
        creTime.setText(info.getCreTime());
        body.setText(Html.fromHtml(info.getBody()));
        commentsCount.setText(info.getCommentsCount());
        tvTime.setText(String2Utils.friendly_time(info.getCreTime()));

        // Only isStick "1" shows the textView_tiezi marker; any other value, null included, hides
        // it, because equals is called on the literal.
        if ("1".equals(info.getIsStick())) {
            textViewTiezi.setVisibility(View.VISIBLE);
        } else {
            textViewTiezi.setVisibility(View.GONE);
        }
        //点赞状态
        if ("1".equals(info.getLikeCount())) {//点赞之后
            love.setVisibility(View.GONE);
            loveOff.setVisibility(View.VISIBLE);
        } else if ("0".equals(info.getLikeCount())) {//未点赞状态
            love.setVisibility(View.VISIBLE);
            loveOff.setVisibility(View.GONE);
        }

        // Only isShare "0" shows the unshared button; any other value, null included, shows
        // textView_share_on. Both buttons lead to the same share flow.
        if ("0".equals(info.getIsShare())) {
            share.setVisibility(View.VISIBLE);
            shareon.setVisibility(View.GONE);
        } else {
            share.setVisibility(View.GONE);
            shareon.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        NowTopicInfo info = (NowTopicInfo) v.getTag();
        if (Constants.isLogin()) {
            userId = Constants.getUserId_2();
        }
        switch (v.getId()) {
            // Both share buttons run the same checks. A logged-out user gets a login toast, and a
            // user whose status is "2" gets the blacklist toast instead of the share dialog.
            case R.id.textView_share:
            {
                if (Constants.isLogin()) {
                    if ("2".equals(mBase.user.getStatus())) {
                        ToastUtil.showLongMsg(mContext, "亲，您是黑名单用户，不能进行此操作");
                    } else {
                        onShare(info);
                    }
                } else {
                    ToastUtil.showShortMsg(mContext, "请先登录");
                }
            }
            break;

            case R.id.textView_share_on:
            {
                if (Constants.isLogin()) {
                    if ("2".equals(mBase.user.getStatus())) {
                        ToastUtil.showLongMsg(mContext, "亲，您是黑名单用户，不能进行此操作");
                    } else {
                        onShare(info);
                    }
                } else {
                    ToastUtil.showShortMsg(mContext, "请先登录");
                }
            }
            break;

            // Like, unlike and collect do no login check of their own here; they send whatever
            // userId currently holds.
            case R.id.textView_love:
                onLove(info);
                break;

            case R.id.textView_love_off:
                onLove2(info);
                break;

            case R.id.icon_collection:
                onCollect(info);
                break;


        }
    }

    private void onCollect(final NowTopicInfo info) {

        // The dialog is built once and reused, but all three button listeners are replaced on
        // every call, so they act on the post tapped last.
        if (mDialog == null) {
            mDialog = new OtherDialog(mContext);
        }
        // Block and report only show a toast saying that today's-topic posts cannot be blocked or
        // reported.
        mDialog.setButton3(new View.OnClickListener() {//屏蔽
            @Override
            public void onClick(View v) {
                ToastUtil.showLongMsg(mContext, "今日话题帖子不能屏蔽");
            }
        });
        mDialog.setButton2(new View.OnClickListener() {//举报
            @Override
            public void onClick(View v) {
                ToastUtil.showLongMsg(mContext, "今日话题帖子不能举报");
            }
        });
        mDialog.setButton(new View.OnClickListener() {//收藏、取消！

            @Override
            public void onClick(View v) {


                // isCollect "0" sends INSERT_COLLECTING with code 1, and "1" sends
                // CANCEL_COLLECTING with code 10; any other value sends nothing.
                if ("0".equals(info.getIsCollect())) {

                    try {
                        String value = new JSONObject()
                                .accumulate("userId", userId)
                                .accumulate("postsId", info.getPostsId())
                                .toString();
                        mBase.doRequestBody(1, AppConfig.Method.INSERT_COLLECTING, value);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else if ("1".equals(info.getIsCollect())) {

                    try {
                        String value = new JSONObject()
                                .accumulate("userId", userId)
                                .accumulate("postsId", info.getPostsId())
                                .toString();
                        mBase.doRequestBody(10, AppConfig.Method.CANCEL_COLLECTING, value);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });

        // toggle gets state 0 for isCollect "0" and state 1 for any other value, and it is called
        // before show so that the dialog opens in that state.
        if (info.getIsCollect().equals("0")) {

            mDialog.toggle(mContext, 0);
        } else {
            mDialog.toggle(mContext, 1);
        }
        mDialog.show();
    }


    private void onShare(final NowTopicInfo info) {


        String author = "分享";
        String title = info.getBody();
        String thumb = info.getPostsImg();
        // The share link is SHARE_POSTS with the post id appended. The post body becomes the
        // title, and the raw postsImg string becomes the thumbnail.
        String url = AppConfig.Method.SHARE_POSTS + info.getPostsId();
        mShareDialog.setShareParams(author, title,thumb,url);
        // Only onComplete sends a request here, recording the share through code 12 to
        // INSERT_SHARE once the platform reports completion.
        mShareDialog.setCallback(new ShareDialog.SharePlatformActionListener() {
            @Override
            public void onComplete(Object platform) {
                try {
                    String value = new JSONObject()
                            .accumulate("userId", userId)
                            .accumulate("postsId", info.getPostsId())
                            .toString();
                    mBase.doRequestBody(12, AppConfig.Method.INSERT_SHARE, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        mShareDialog.show();
    }

    private void onLove(final NowTopicInfo info) {//点赞

            try {
                String value = new JSONObject()
                        .accumulate("userId", userId)
                        .accumulate("postsId", info.getPostsId())
                        .toString();
                // onLove2 posts the same body to the same INSER_TLIKE method with code 6 instead
                // of 4, so a like and an unlike request differ only in that code.
                mBase.doRequestBody(4, AppConfig.Method.INSER_TLIKE, value);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

    }

    private void onLove2(final NowTopicInfo info) {

            try {
                String value = new JSONObject()
                        .accumulate("userId", userId)
                        .accumulate("postsId", info.getPostsId())
                        .toString();
                mBase.doRequestBody(6, AppConfig.Method.INSER_TLIKE, value);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

    }

}
