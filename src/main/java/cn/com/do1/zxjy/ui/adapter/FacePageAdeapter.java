package cn.com.do1.zxjy.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.com.do1.zxjy.widget.face.JazzyViewPager;

import java.util.List;

/**
 * The pages of the face picker, one grid of faces a page; it tells the pager which page view
 * stands where, for its transitions.
 */
public class FacePageAdeapter extends com.zy.fmc.adapter.FacePageAdeapter {

    private final JazzyViewPager mPager;

    public FacePageAdeapter(List<View> views, JazzyViewPager pager) {
        super(views);
        mPager = pager;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object view = super.instantiateItem(container, position);
        // The pager needs the view super just created at this position for its transitions.
        mPager.setObjectForPosition((View) view, position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Cleared after removal so the pager keeps no view that has left the container.
        mPager.setObjectForPosition(null, position);
    }
}
