/*
 * Shows a topics home screen: the pinned current topic with its like, share and comment controls,
 * the list of topics the user has joined, a recommended list, and an unread-message badge. Each
 * time the screen starts, four HttpApi requests go out with this activity as the callback, each
 * tagged with a request id constant. onExecuteSuccess switches on that id to parse the result and
 * bind views and click handlers. Like and join actions send further tagged requests whose success
 * cases flip the matching views or reload the lists. The flag field, reset in onStart, keeps taps
 * on the topic text from opening the detail screen more than once per start.
 */
package cn.com.do1.zxjy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.do1.component.adapter.ViewHolder;
import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.component.util.ViewUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.AdtopicInfo;
import cn.com.do1.zxjy.bean.HadAddTopicInfo;
import cn.com.do1.zxjy.bean.NowTopicInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.ui.adapter.AdtopicAdapter;
import cn.com.do1.zxjy.ui.adapter.HadAddTopicAdapter;
import cn.com.do1.zxjy.ui.newInformation.NewMessageCommentActivity;
import cn.com.do1.zxjy.ui.nowTopic.AllTopicActivity;
import cn.com.do1.zxjy.ui.nowTopic.DetailContentCommentActivity;
import cn.com.do1.zxjy.util.HttpApi;
import cn.com.do1.zxjy.util.ParserUtil;
import cn.com.do1.zxjy.util.SkipUtil;
import cn.com.do1.zxjy.util.Tools;
import cn.com.do1.zxjy.widget.dialog.ShareDialog;
import cn.com.do1.zxjy.widget.face.FaceTextView;

import java.util.List;
import java.util.Map;

public class TopicActivity extends BaseActivity {

    protected static final int INIT_SDK = 9;

    /**
     * The constants below are request ids passed to HttpApi and matched in onExecuteSuccess, so
     * each must stay distinct or two different responses would land in the same case.
     */
    private static final int _ADD_CONCERN = 3;

    private static final int _CHECK = 10;

    protected static final int _LOVE = 5;

    protected static final int _LOVEON = 6;

    private static final int _MY_JOIN = 1;

    private static final int _RECOMMEND = 2;

    /**
     * Also used as the request code when opening the search screen, so onActivityResult can tell
     * that screen's return apart.
     */
    protected static final int _SEARCH_TOPICS = 8;

    protected static final int _SHARE = 7;

    private static final int _TODAY_TOPIC = 4;

    /**
     * Adapter for the recommended list, replaced with a new one on every recommend response.
     */
    private BaseAdapter aAdapter;

    private TextView add;

    private TextView comment;

    /**
     * loveoff and loveon form a pair of which exactly one is visible: loveoff is the not-liked
     * state and sends _LOVE when tapped, and loveon is the liked state and sends _LOVEON.
     */
    private TextView loveoff;

    private TextView loveon;

    private ListView mList1;
    private ListView mList2;

    private ShareDialog mShareDialog;

    /**
     * Holds the pinned topic body; its touch listener, set per response, opens the comment detail
     * screen.
     */
    private FaceTextView mWebView;

    private TextView recAdd;

    /**
     * share and shareon form a pair like loveoff and loveon: share is the not-yet-shared state and
     * shareon the shared one, and both open the share dialog.
     */
    private TextView share;

    private TextView shareon;

    private ImageView unRead;

    /**
     * Set once the topic text has opened the detail screen; while true, further taps are ignored.
     */
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic1);
        mList1 = (ListView) findViewById(R.id.listView_my_add_topic);
        mList2 = (ListView) findViewById(R.id.listView_show_topic);
        loveoff = (TextView) findViewById(R.id.textView_love);
        loveon = (TextView) findViewById(R.id.textView_love_on);
        share = (TextView) findViewById(R.id.textView_share);
        shareon = (TextView) findViewById(R.id.textView_share_on);
        comment = (TextView) findViewById(R.id.textView_commentc);
        mWebView = (FaceTextView) findViewById(R.id.textView_topic);
        add = (TextView) findViewById(R.id.textView_add);
        recAdd = (TextView) findViewById(R.id.textView_recommend_topic);
        unRead = (ImageView) findViewById(R.id.unreadsAll);
        
        // Registers this activity as the click handler for these five ids; the clicks are
        // dispatched by id in onClick.
        ListenerHelper.bindOnCLickListener(this, R.id.imageButton_search,R.id.textView_now, R.id.msg_box, R.id.imageView_search,R.id.l1);
        mShareDialog = new ShareDialog(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared on every start so that, after returning from the detail screen, the topic text
        // can open it again.
        flag = false;
        super.showWaitDialog();
        initNowTopic();
        initRecommond();
        // The four requests run independently, and their responses may arrive in any order; each
        // case in onExecuteSuccess touches only its own views.
        initMyJoin();
        checkNewTopicMsg();
    }

    private void initNowTopic() {
        HttpApi.searchNowTopic(_TODAY_TOPIC, this); // 最新一期话题
    }

    private void initRecommond() {
        HttpApi.searchRecommondTopic(_RECOMMEND, this);
    }

    private void initMyJoin() {
        HttpApi.searchJoinInTopic(_MY_JOIN, this);// 我参与的话题
        
    }

    private void checkNewTopicMsg() {
        HttpApi.checkTopicStatus(_CHECK, this);
    }

    @Override
    public void onExecuteSuccess(int requestId, ResultObject ro) {
        switch (requestId) {
        case _TODAY_TOPIC:
            List<NowTopicInfo> nowTopicInfoList = ParserUtil.parseNowTopic(ro);
            if (null != nowTopicInfoList) {
                {
                    // Only the first item whose isStick is "1" is bound to the header views; if
                    // none matches, the header keeps whatever it showed before.
                    for (int i = 0; i < nowTopicInfoList.size(); i++) {
                        final NowTopicInfo info = nowTopicInfoList.get(i);
                        if (info.getIsStick().equals("1")) {
                            // Html.fromHtml turns the body markup into styled text before it is
                            // set.
                            ViewUtil.setText(getActivity(), R.id.textView_topic, Html.fromHtml(info.getBodyDesc())); // 话题内容
                                                                                                                           // 带表情
                            ViewUtil.setText(getActivity(), R.id.textView_commentc, info.getCommentsCount()); // 评论条数
                            ViewUtil.setText(this, R.id.textView_topic_from, info.getNickname());
                            // Only a likeCount of exactly "0" shows the not-liked view; any other
                            // value, null included, shows the liked view.
                            if ("0".equals(info.getLikeCount())) { // 点赞
                                loveoff.setVisibility(View.VISIBLE);
                                loveon.setVisibility(View.GONE);
                            } else {
                                loveoff.setVisibility(View.GONE);
                                loveon.setVisibility(View.VISIBLE);
                            }
                            // Only a shareCount of exactly "1" shows the shared view; every other
                            // value shows the share button.
                            if ("1".equals(info.getShareCount())) {
                                share.setVisibility(View.GONE);
                                shareon.setVisibility(View.VISIBLE);
                            } else {
                                share.setVisibility(View.VISIBLE);
                                shareon.setVisibility(View.GONE);
                            }
                            // Each listener captures this response's info, so every topic response
                            // replaces the previous handlers with ones for the current post.
                            loveoff.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    HttpApi.likeTopic(_LOVE, TopicActivity.this, info.getPostsId());
                                }
                            });
                            loveon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    HttpApi.likeTopic(_LOVEON, TopicActivity.this, info.getPostsId());
                                }
                            });
                            share.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The share dialog opens only when Tools.checkLoginAndBlack
                                    // returns true; otherwise the tap does nothing here.
                                    if (Tools.checkLoginAndBlack(TopicActivity.this.getActivity())) {
                                        onShare(info);
                                    }
                                }
                            });

                            shareon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (Tools.checkLoginAndBlack(TopicActivity.this.getActivity())) {
                                        onShare(info);
                                    }
                                }
                            });
                            comment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(TopicActivity.this.getActivity(),
                                            DetailContentCommentActivity.class);
                                    intent.putExtra("postsId", info.getPostsId());
                                    TopicActivity.this.startActivity(intent);
                                }
                            });
                            // Only ACTION_UP triggers navigation, and only while flag is false.
                            // Returning true consumes every touch event, so the text view gets no
                            // other touch handling.
                            mWebView.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    if (event.getAction() == MotionEvent.ACTION_UP) {
                                        if (!flag) {
                                            Intent intent = new Intent(TopicActivity.this.getActivity(),
                                                    DetailContentCommentActivity.class);
                                            intent.putExtra("postsId", info.getPostsId());
                                            TopicActivity.this.startActivity(intent);
                                            flag = !flag;
                                        }
                                    }
                                    return true;
                                }
                            });
                            // Ends the for loop after the first match; the later break leaves the
                            // switch.
                            break;
                        }
                    }
                }
            }
            break;
        case _MY_JOIN: // 我参与话题
            List<HadAddTopicInfo> mListData = ParserUtil.parseMyJoinTopic(ro);
            // A null result shows the empty placeholder; a non-null but empty list still shows the
            // (empty) list.
            if (null == mListData) {
                add.setVisibility(View.VISIBLE);
                mList1.setVisibility(View.GONE);
            } else {
                add.setVisibility(View.GONE);
                mList1.setVisibility(View.VISIBLE);
                // Only the first item with isStick "1" is removed. The break also avoids skipping
                // an element, because remove shifts the later indexes down by one.
                for (int i = 0; i < mListData.size(); i++) { // 移除tops话题
                    if ("1".equals(mListData.get(i).getIsStick())) {
                        mListData.remove(i);
                        break;
                    }
                }

                BaseAdapter mAdapter = new HadAddTopicAdapter(this, mListData);
                mList1.setAdapter(mAdapter);
                mList1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Positions index mListData as it stands after the removal above.
                        HadAddTopicInfo info = mListData.get(position);
                        SkipUtil.openTopicInfo(getActivity(),info.getTopicId(),info.getTopicName());
                    }
                });
            }
            break;
        case _RECOMMEND: // 推荐话题
            final List<AdtopicInfo> aListData = ParserUtil.parseRecommendTopic(ro);
            if (null == aListData) {
                recAdd.setVisibility(View.VISIBLE);
                mList2.setVisibility(View.GONE);
            } else {
                recAdd.setVisibility(View.GONE);
                mList2.setVisibility(View.VISIBLE);
                // Overrides getView so that each row's two buttons get handlers bound to that
                // row's position. Because rows are recycled, the handlers are reset on every call;
                // otherwise a reused row would act on the old position.
                aAdapter = new AdtopicAdapter(this, aListData) {
                    @Override
                    public View getView(final int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        TextView btnAdd = ViewHolder.get(v, R.id.button_all_topic);
                        TextView btnHave = ViewHolder.get(v, R.id.textView_have_add);
                        
                        btnAdd.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								  // Joining needs a login; without one, a toast asks the user to
								  // log in first and no request is sent.
								  if (Constants.isLogin()) {
                                      HttpApi.joinTopic(_ADD_CONCERN, TopicActivity.this, aListData.get(position)
                                              .getTopicId());
                                  } else {
                                      ToastUtil.showLongMsg(TopicActivity.this.getBaseContext(), "请先登录");
                                  }
							}
						});
                        // Sends the same _ADD_CONCERN join request as btnAdd, for the same topic.
                        btnHave.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								  if (Constants.isLogin()) {
                                      HttpApi.joinTopic(_ADD_CONCERN, TopicActivity.this, aListData.get(position)
                                              .getTopicId());
                                  } else {
                                      ToastUtil.showLongMsg(TopicActivity.this.getBaseContext(), "请先登录");
                                  }
							}
						});

                        return v;
                    };
                };

                mList2.setAdapter(aAdapter);
                mList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        AdtopicInfo info = aListData.get(position);
                        SkipUtil.openTopicInfo(getActivity(),info.getTopicId(),info.getTopicName(),info.getRecUser());
                    }
                });
            }
            break;
        // After a successful join, shows the server's description and reloads both lists so the
        // joined topic appears in the right place.
        case _ADD_CONCERN:
            ToastUtil.showShortMsg(getActivity(), ro.getDesc());
            super.showWaitDialog();
            initRecommond();
            initMyJoin();
            break;
        // The like and unlike cases only flip the view pair after the server confirms; the counts
        // shown are not changed here.
        case _LOVE: // 点赞
            loveoff.setVisibility(View.GONE);
            loveon.setVisibility(View.VISIBLE);
            break;
        case _LOVEON: // 取消点赞
            loveoff.setVisibility(View.VISIBLE);
            loveon.setVisibility(View.GONE);
            break;
        case _SHARE:
            share.setVisibility(View.GONE);
            shareon.setVisibility(View.VISIBLE);
            break;
        case _CHECK:
            // The status value is read from the data map and cast to Integer; 1 shows the unread
            // badge, and any other value hides it.
            Map map = ro.getDataMap();
            int status = (Integer) map.get("status");
            if (1 == status) {
                unRead.setVisibility(View.VISIBLE);
            } else {
                unRead.setVisibility(View.GONE);
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.textView_now: // 进入现在话题页面
        case R.id.l1:
            SkipUtil.openNowTopic(this);
            break;
        case R.id.msg_box: // 进入消息中心
            skip(NewMessageCommentActivity.class, false);
            break;
        case R.id.imageButton_search:// 进入搜索页面
        case R.id.imageView_search:
            // Opened with _SEARCH_TOPICS as the request code, so onActivityResult runs when the
            // search screen returns.
            skip(AllTopicActivity.class, _SEARCH_TOPICS);
            break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only the recommended list, only when logged in, and ignores resultCode, so it
        // also runs when the search screen was simply backed out of.
        if (_SEARCH_TOPICS == requestCode && Constants.isLogin()) { // 登录才能刷新数据
            initRecommond();
        }
    }

    private void onShare(final NowTopicInfo info) {
        // The share link is SHARE_POSTS with the post id appended to it. The dialog shows the
        // topic body and the post image.
        mShareDialog.setShareParams("分享", info.getBody(), info.getPostsImg(), AppConfig.Method.SHARE_POSTS
                + info.getPostsId());
        // The callback is replaced on each share, so it always reports the post that was last
        // shared; the report goes through HttpApi.share with that post id.
        mShareDialog.setCallback(new ShareDialog.SharePlatformActionListener() {
            @Override
            public void onComplete(Object o) {
                HttpApi.share(12, TopicActivity.this, info.getPostsId());
            }
        });
        mShareDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back calls BaseActivity.exit instead of the default back handling.
        this.exit();
    }
    

}
