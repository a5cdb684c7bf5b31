/*
 * Shows the advert passed as the "advert" extra in a web view under a titled head bar.
 */
package cn.com.do1.zxjy.ui.adv;

import android.os.Bundle;
import android.webkit.WebView;

import cn.com.do1.zxjy.bean.Advert;
import cn.com.do1.zxjy.common.BaseActivity;
import cn.com.do1.zxjy.util.Tools;
import cn.com.do1.zxjy.widget.HeadBuilder;
import cn.com.do1.zxjy.widget.HeadLayout;

/**
 * An advert of the service home ("advert"): its content, a web address or HTML, in a web view.
 */
public class Advertisement extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(HeadLayout.wrap(this, webView));
        new HeadBuilder(this).setTitle("活动详情");

        Advert advert = (Advert) getIntent().getSerializableExtra("advert");
        // A missing advert or missing content becomes an empty string, which falls to the HTML
        // branch and shows a blank page.
        String content = advert == null || advert.getAdvertContent() == null ? "" : advert.getAdvertContent().trim();
        if (content.startsWith("http://") || content.startsWith("https://")) {
            webView.loadUrl(content);
        } else {
            webView.loadDataWithBaseURL(null, Tools.converImgContent(content), "text/html", "utf-8", null);
        }
    }
}
