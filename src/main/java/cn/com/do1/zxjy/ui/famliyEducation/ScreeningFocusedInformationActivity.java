package cn.com.do1.zxjy.ui.famliyEducation;

import android.os.Bundle;
import android.widget.FrameLayout;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.UrlInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.widget.HeadBuilder;
import cn.com.do1.zxjy.widget.HeadLayout;

/**
 * The articles of one column ("columnid", titled "columnName"), page by page; a tap opens the
 * article.
 */
public class ScreeningFocusedInformationActivity extends BaseActivity {

    private final ArticlePagerListFragment mListFragment = new ArticlePagerListFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout list = new FrameLayout(this);
        list.setId(R.id.content);
        setContentView(HeadLayout.wrap(this, list));
        new HeadBuilder(this).setTitle(getIntent().getStringExtra("columnName"));

        UrlInfo urlInfo = new UrlInfo();
        urlInfo.setUrl(AppConfig.Method.AJAX_CONCERNS_ARTICLE);
        urlInfo.putParams("userid", getUserId_2());
        urlInfo.putParams("columnid", getIntent().getStringExtra("columnid"));
        mListFragment.createBundle(urlInfo);
        addFragment(R.id.content, mListFragment, null);
    }
}
