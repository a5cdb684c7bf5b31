/*
 * Shows one article: it loads the article by id, renders its HTML body in a WebView, lists
 * attached PDF files, and links to the article's topic and source column. onCreate binds the views
 * and records the article id in a saved visit list, and onStart reloads the article each time the
 * screen becomes visible. Clicks on like, collect and share send requests whose request id tells
 * onExecuteSuccess which view pair to toggle. Each article-info response redraws the whole screen
 * from the server's state.
 */
package cn.com.do1.zxjy.ui.nowTopic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.do1.component.annotator.Extra;
import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.ListenerHelper;
import cn.com.do1.component.util.SerializableUtils;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.component.util.ViewUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.ArticleInfo;
import cn.com.do1.zxjy.bean.PdfUrlList;
import cn.com.do1.zxjy.bean.TopicList;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.postevent.FavNumEvent;
import cn.com.do1.zxjy.ui.adapter.PdfUrlListAdapter;
import cn.com.do1.zxjy.ui.famliyEducation.FamliyEducationTopicActivity;
import cn.com.do1.zxjy.ui.famliyEducation.ScreeningFocusedInformationActivity;
import cn.com.do1.zxjy.util.HttpApi;
import cn.com.do1.zxjy.util.ParserUtil;
import cn.com.do1.zxjy.util.Tools;
import cn.com.do1.component.widget.NoScrollListView;
import cn.com.do1.zxjy.widget.dialog.ShareDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DetailsOfColumnsActivity extends BaseActivity {
    private WebView mWebView;
    /**
     * Filled from the launching intent through the Extra annotation; it keys the article request,
     * the visit list and the like, collect and share calls.
     */
    @Extra
    private String articleid;
    @Extra
    private String columnName;
    @Extra
    private String columnid;
    @Extra
    private String topicId;
    @Extra
    private String topicName;
    private String userid;
    private String recUser;
    /**
     * Null until the first article response arrives, which is why onShare checks it.
     */
    private ArticleInfo articleInfo;
    private NoScrollListView list;
    private TextView topicid;
    private ShareDialog mShareDialog;
    private RelativeLayout pdfLoad;
    /**
     * Request ids passed to HttpApi calls and matched again in onExecuteSuccess; 4 and 5 mark
     * undoing a like and undoing a collect.
     */
    protected static final int INIT_SDK = 8;
    private static final int REMOVE_CLICK = 4;
    private static final int REMOVE_COLL = 5;
    private static final int _SHARE_MORE = 7;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consult_details);
        list = (NoScrollListView) findViewById(R.id.listView_file_upload);
        mWebView= (WebView) findViewById(R.id.webview);
        pdfLoad= (RelativeLayout) findViewById(R.id.pdf_load);

        topicid= (TextView) findViewById(R.id.to);
        userid = super.getUserId_2();
        mShareDialog = new ShareDialog(this);
        ListenerHelper.bindOnCLickListener(
                this,
                R.id.support,
                R.id.collection,
                R.id.share,
                R.id.support_on,
                R.id.collection_on,
                R.id.share_on,
                R.id.btn_share,
                R.id.imageView_back,
                R.id.textView_source
        );

        // The visit list persists across launches under "information_list". Each article id is
        // added only once, so opening the same article again leaves the stored list unchanged.
        List<String> visitList = (List<String>) SerializableUtils.readList(this,"information_list");
        if(visitList == null) {
            visitList = new ArrayList<String>();
        }
        if(!visitList.contains(articleid)) {
            visitList.add(articleid);
            SerializableUtils.saveObject(this, (ArrayList<String>) visitList, "information_list");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching here rather than in onCreate refreshes counts and states whenever the user
        // comes back from another screen.
        initData();
    }
    /**
     * Receives download updates from the PDF adapter. msg.what is used as the child index in the
     * list and msg.obj is the text to show; a null obj marks the download as finished.
     */
    private Handler downLoadhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.obj == null) {
                View view = list.getChildAt(msg.what);
                PdfUrlListAdapter.Holder holder = (PdfUrlListAdapter.Holder) view.getTag();
                holder.textView_number.setText("已下载");
            } else {
                View view = list.getChildAt(msg.what);
                PdfUrlListAdapter.Holder holder = (PdfUrlListAdapter.Holder) view.getTag();
                holder.textView_number.setText(msg.obj.toString());
            }
        }
    };
    private void initData() {
        HttpApi.getArticleInfo(0, this, articleid);
    }

    @Override
    public void onExecuteSuccess(int requestId, ResultObject ro) {
        switch (requestId) {
            case 0:
                articleInfo = ParserUtil.parseArticleInfo(ro);

                // The adapter is built even for an empty list; only the surrounding PDF area is
                // hidden in that case.
                List<PdfUrlList> mList = articleInfo.getPdfUrlList();
                if(mList.size()==0){
                    pdfLoad.setVisibility(View.GONE);
                }
                PdfUrlListAdapter mAdapter = new PdfUrlListAdapter(getActivity(), mList);
                list.setAdapter(mAdapter);
                list.setOnItemClickListener(mAdapter);
                // Attaching the handler lets the adapter's download messages reach
                // downLoadhandler.
                mAdapter.setHandler(downLoadhandler);
                ViewUtil.setText(this, R.id.textView_title, articleInfo.getArticleTitle());
                ViewUtil.setText(this, R.id.textView_time, articleInfo.getCreateTime());
                ViewUtil.setText(this, R.id.textView_source, columnName);
                List<TopicList> tList= articleInfo.getTopicList();

                // Each pass overwrites the topic fields and replaces the click listener, so after
                // the loop they describe the last topic in the list. The listener reads the fields
                // when tapped, not when it is created. The label is made visible only for a
                // non-empty topic name.
                for(int i=0;i<tList.size();i++){
                    TopicList info=tList.get(i);
                    ViewUtil.formatText(this, R.id.to, info.getTopicName());
                    topicName=info.getTopicName();
                    topicId=info.getTopicId();
                    recUser=info.getRecUser();
                    if(!"".equals(topicName)){
                        topicid.setVisibility(View.VISIBLE);
                    }
                    topicid.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(DetailsOfColumnsActivity.this, FamliyEducationTopicActivity.class);
                            intent.putExtra("topicId",topicId);
                            intent.putExtra("topicName",topicName);
                            intent.putExtra("recUser",recUser);
                            startActivity(intent);
                        }
                    });
                }



                // The converted HTML goes both to the WebView and to the textView_content view.
                String body = Tools.converImgContent(articleInfo.getArticleContent());
                mWebView.setScrollContainer(false);
                mWebView.setScrollbarFadingEnabled(false);
                mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                WebSettings settings = mWebView.getSettings();
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                //根据屏幕大小自适应
                mWebView.getSettings().setLoadWithOverviewMode(true);
                // With a null base URL, the page has no site to resolve relative links against.
                mWebView.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);
                ViewUtil.setText(this, R.id.textView_content, body);

                // A flag of "0" means not yet liked, so the plain button is shown; otherwise the
                // highlighted "_on" button is shown. The like count goes into whichever of the two
                // is visible.
                if ("0".equals(articleInfo.getIsClickGood())) {
                    ViewUtil.show(this, R.id.support);
                    ViewUtil.hide(this, R.id.support_on);
                    ViewUtil.setText(this, R.id.support, articleInfo.getClickGood());
                } else {
                    ViewUtil.show(this, R.id.support_on);
                    ViewUtil.hide(this, R.id.support);
                    ViewUtil.setText(this, R.id.support_on, articleInfo.getClickGood());
                }
                // Collect and share follow the same "0" rule but show no count.
                if ("0".equals(articleInfo.getIsCollect())) {
                    ViewUtil.show(this, R.id.collection);
                    ViewUtil.hide(this, R.id.collection_on);
                } else {
                    ViewUtil.show(this, R.id.collection_on);
                    ViewUtil.hide(this, R.id.collection);
                }
                if ("0".equals(articleInfo.getIsShare())) {
                    ViewUtil.show(this, R.id.share);
                    ViewUtil.hide(this, R.id.share_on);
                } else {
                    ViewUtil.show(this, R.id.share_on);
                    ViewUtil.hide(this, R.id.share);
                }
                mAdapter.notifyDataSetChanged();
                break;
            // Arrives after the share dialog reports completion and the server records the share.
            case 1:
                ViewUtil.show(this, R.id.share_on);
                ViewUtil.hide(this, R.id.share);
                ToastUtil.showShortMsg(this, "分享成功");
                break;
            // A new collection increments the shared favourite counter and posts FavNumEvent so
            // subscribers can redraw the count; REMOVE_COLL undoes both.
            case 2:
                ViewUtil.show(this, R.id.collection_on);
                ViewUtil.hide(this, R.id.collection);
                ToastUtil.showShortMsg(this, "收藏成功");
                Constants.favCount++;
                EventBus.getDefault().post(new FavNumEvent());
                break;
            // Like and unlike reload the article so the shown like count comes from the server.
            case 3:
                ViewUtil.show(this, R.id.support_on);
                ViewUtil.hide(this, R.id.support);
                ToastUtil.showShortMsg(this, "点赞成功");
                initData();
                break;
            case REMOVE_CLICK:
                ViewUtil.show(this, R.id.support);
                ViewUtil.hide(this, R.id.support_on);
                ToastUtil.showShortMsg(this, "取消点赞");
                initData();
                break;
            case REMOVE_COLL:
                ViewUtil.show(this, R.id.collection);
                ViewUtil.hide(this, R.id.collection_on);
                ToastUtil.showShortMsg(this, "取消收藏");
                Constants.favCount--;
                EventBus.getDefault().post(new FavNumEvent());
                break;
            case _SHARE_MORE:
                ToastUtil.showShortMsg(this,"再次分享成功");
                break;
            case 9:
                ToastUtil.showShortMsg(this,"分享成功");
                break;
            // INIT_SDK and any id not listed here cause no change.
            case INIT_SDK:
                break;

        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Like and collect require a login; the share buttons go through checkLoginAndBlack
        // instead. Tapping a highlighted button sends the same call with false to undo the action.
        if (viewId == R.id.support) {
            if (Tools.hasLogin(this)) {
                HttpApi.addGood(3, this, articleid, true);
            }
        } else if (viewId == R.id.collection) {
            if (Tools.hasLogin(this)) {
                HttpApi.addCollect(2, this, articleid, true);
            }
        } else if (viewId == R.id.share) {
            if (Tools.checkLoginAndBlack(this)) {
                onShare(articleInfo);
            }
        } else if (viewId == R.id.textView_source) {
            // The column title and id are re-read from the launching intent under "columnTitle"
            // and "columnid", replacing the field values, before the column screen opens.
            Intent intent = new Intent(this, ScreeningFocusedInformationActivity.class);//传递参数到关注界面
            columnName = getIntent().getStringExtra("columnTitle");
            columnid = getIntent().getStringExtra("columnid");
            intent.putExtra("columnid", columnid);
            intent.putExtra("columnName", columnName);
            intent.putExtra("userid", getUserId_2());
            startActivity(intent);
        } else if (viewId == R.id.support_on) {
            if (Tools.hasLogin(this)) {
                HttpApi.addGood(REMOVE_CLICK, this, articleid, false);
            }
        } else if (viewId == R.id.collection_on) {
            if (Tools.hasLogin(this)) {
                HttpApi.addCollect(REMOVE_COLL, this, articleid, false);
            }
        } else if (viewId == R.id.share_on) {
            if (Tools.checkLoginAndBlack(this)) {
                onShare(articleInfo);
            }
        } else if (viewId == R.id.btn_share) {
            if (Tools.checkLoginAndBlack(this)) {
                onShare(articleInfo);
            }
        } else if (viewId == R.id.imageView_back) {
            finish();
        }
    }

    private void onShare(ArticleInfo articleInfo) {
        // Returns quietly when the article has not loaded yet, so tapping share before the first
        // response does nothing.
        if (articleInfo == null) {
            return;
        }
        // The share link is the SHARE_ARTICLE prefix followed by the article id returned by the
        // server.
        String url = AppConfig.Method.SHARE_ARTICLE + articleInfo.getId();
        mShareDialog.setShareParams("分享", articleInfo.getArticleTitle(), articleInfo.getCover(), url);
        mShareDialog.setCallback(new ShareDialog.SharePlatformActionListener() {
            @Override
            public void onComplete(Object platform) {
                // The server is told only after the share dialog reports completion; id 1 shows
                // the shared state once it answers.
                HttpApi.shareArticle(1, DetailsOfColumnsActivity.this, articleid);
            }
        });
        mShareDialog.show();
    }
}
