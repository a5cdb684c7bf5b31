/*
 * Hosts the today's-topic list. It sets the title, builds a topic-search request with the current
 * user id, hands that request to NowTopicListFragment and adds the fragment to the layout.
 * Responses to post actions come back here by request id, and each one shows a toast and reloads
 * the list.
 */
package cn.com.do1.zxjy.ui.nowTopic;

import android.os.Bundle;

import cn.com.do1.component.annotator.Extra;
import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.UrlInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.common.BaseListFragment;
import cn.com.do1.zxjy.widget.HeadBuilder;
import cn.com.do1.zxjy.widget.dialog.OtherDialog;

public class NowTopicActivity extends BaseActivity {

    private String userid;
    private BaseListFragment mListFragment = new NowTopicListFragment();
    private HeadBuilder mHeadBuilder;
    public OtherDialog mDialog;
    @Extra
    private String topicId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.today_topic_listview);
        mHeadBuilder = new HeadBuilder(this);
        mHeadBuilder.setTitle("今日话题");
        userid = super.getUserId_2();
        UrlInfo mUrlInfo = new UrlInfo();
        mUrlInfo.setUrl(AppConfig.Method.SEARCH_TODAY_TOPIC);
        mUrlInfo.putParams("userId", userid);
        // The URL and params are bundled into the fragment before it is added to the layout.
        mListFragment.createBundle(mUrlInfo);
        addFragment(R.id.list_topic, mListFragment, null);
    }



    @Override
    public void onExecuteSuccess(int requestId, ResultObject resultObject) {
        // Ids 1 to 6 and 10 each show a message and call doLoad, so the list shows the server's
        // updated state; other ids are ignored.
        switch (requestId) {
            case 1:
                ToastUtil.showShortMsg(this,"收藏帖子成功");
                mListFragment.doLoad();
                break;
            case 2:
                ToastUtil.showShortMsg(this,"举报帖子成功");
                mListFragment.doLoad();
                break;
            case 3:
                ToastUtil.showShortMsg(this,"屏蔽帖子成功");
                mListFragment.doLoad();
                break;
            case 4:
                ToastUtil.showShortMsg(this,"喜欢成功");
                mListFragment.doLoad();
                break;
            case 5:
                ToastUtil.showShortMsg(this,"分享帖子成功");
                mListFragment.doLoad();
                break;
            case 6:
                ToastUtil.showShortMsg(this,"取消喜欢");
                mListFragment.doLoad();
                break;
            case 10:
                ToastUtil.showShortMsg(this,"已取消收藏");
                mListFragment.doLoad();
                break;
        }
    }
}
