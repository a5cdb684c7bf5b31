/*
 * Builds the request for one column's articles from the user id and the "columnid" extra. It hands
 * the request and the list fragment to showList, with the "columnName" extra as the title.
 */
package cn.com.do1.zxjy.ui.famliyEducation;

import android.os.Bundle;

import cn.com.do1.zxjy.bean.UrlInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;

/**
 * The articles of one column ("columnid", titled "columnName"), page by page; a tap opens the
 * article.
 */
public class ScreeningFocusedInformationActivity extends BaseActivity {

    private final ArticlePagerListFragment mListFragment = new ArticlePagerListFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UrlInfo urlInfo = new UrlInfo();
        urlInfo.setUrl(AppConfig.Method.AJAX_CONCERNS_ARTICLE);
        urlInfo.putParams("userid", getUserId_2());
        urlInfo.putParams("columnid", getIntent().getStringExtra("columnid"));
        showList(getIntent().getStringExtra("columnName"), mListFragment, urlInfo);
    }
}
