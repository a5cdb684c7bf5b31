package cn.com.do1.zxjy.ui.my;

import android.os.Bundle;

import cn.com.do1.zxjy.bean.UrlInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.util.Tools;

/**
 * All the school's messages to the user, page by page (the "more" of the service home's
 * messages); a tap opens the message.
 */
public class MessageListActivity extends BaseActivity {

    private final MessageListFragment mListFragment = new MessageListFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UrlInfo urlInfo = new UrlInfo();
        urlInfo.setUrl(AppConfig.Method.MESSAGE_APP_LIST_ACTION);
        // Role is "teacher" or "parent", as given by Tools.getUserTypeName, which is null for a
        // visitor.
        urlInfo.putParams("userId", getUserId_2());
        urlInfo.putParams("role", Tools.getUserTypeName());
        showList("消息", mListFragment, urlInfo);
    }
}
