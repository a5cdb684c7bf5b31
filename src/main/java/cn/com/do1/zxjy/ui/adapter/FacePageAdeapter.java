package cn.com.do1.zxjy.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.com.do1.zxjy.widget.face.JazzyViewPager;

import java.util.List;

/**
 * The pages of the face picker, one grid of faces a page; it tells the pager which page view
 * stands where, for its transitions.
 */
public class FacePageAdeapter extends PagerAdapter {

    private final List<View> mViews;
    private final JazzyViewPager mPager;

    public FacePageAdeapter(List<View> views, JazzyViewPager pager) {
        mViews = views;
        mPager = pager;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        mPager.setObjectForPosition(view, position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        mPager.setObjectForPosition(null, position);
    }
}
