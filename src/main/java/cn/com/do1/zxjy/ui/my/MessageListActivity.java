package cn.com.do1.zxjy.ui.my;

import android.os.Bundle;
import android.widget.FrameLayout;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.UrlInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.util.Tools;
import cn.com.do1.zxjy.widget.HeadBuilder;
import cn.com.do1.zxjy.widget.HeadLayout;

/**
 * All the school's messages to the user, page by page (the "more" of the service home's
 * messages); a tap opens the message.
 */
public class MessageListActivity extends BaseActivity {

    private final MessageListFragment mListFragment = new MessageListFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout list = new FrameLayout(this);
        list.setId(R.id.content);
        setContentView(HeadLayout.wrap(this, list));
        new HeadBuilder(this).setTitle("消息");

        UrlInfo urlInfo = new UrlInfo();
        urlInfo.setUrl(AppConfig.Method.MESSAGE_APP_LIST_ACTION);
        urlInfo.putParams("userId", getUserId_2());
        urlInfo.putParams("role", Tools.getUserTypeName());
        mListFragment.createBundle(urlInfo);
        addFragment(R.id.content, mListFragment, null);
    }
}
