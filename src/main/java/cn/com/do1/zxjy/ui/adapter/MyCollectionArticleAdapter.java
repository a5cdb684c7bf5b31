package cn.com.do1.zxjy.ui.adapter;

import android.content.Context;

import cn.com.do1.zxjy.bean.ArticlePagerInfo;

import java.util.List;

/**
 * The collected articles, shown as the other article lists are (title, cover, visited colour).
 */
public class MyCollectionArticleAdapter extends ArticlePagerAdapter {

    /**
     * Adds nothing to ArticlePagerAdapter, so row changes made there show here too.
     */
    public MyCollectionArticleAdapter(Context context, List<ArticlePagerInfo> list) {
        super(context, list);
    }
}
