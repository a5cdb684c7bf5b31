package com.flyco.banner.widget.Banner.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Flyco banner library's base banner (not served here): a ViewPager (support-v4)
 * with one page per item of the source, each page made by the subclass's onCreateItemView.
 * startScroll shows the pages and, when auto scroll is on and there is more than one page, turns
 * to the next page every five seconds; after the last page it starts again at the first when
 * getIsLoopEnable says so, or else stops. A click on a page goes to the OnItemClickL with its
 * position.
 */
public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends RelativeLayout {
    private static final long DELAY_MS = 5000;

    public interface OnItemClickL {
        void onItemClick(int position);
    }

    protected Context context;
    protected List<E> list = new ArrayList<E>();
    private final ViewPager viewPager;
    private boolean autoScrollEnable = true;
    private OnItemClickL onItemClickL;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int next = viewPager.getCurrentItem() + 1;
            if (next >= list.size()) {
                if (!getIsLoopEnable()) {
                    return;
                }
                next = 0;
            }
            viewPager.setCurrentItem(next);
            postDelayed(this, DELAY_MS);
        }
    };

    public BaseBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onBannerPageSelected(position);
            }
        });
    }

    /** The view of the page at position. */
    public abstract View onCreateItemView(int position);

    /** Whether auto scroll starts again at the first page after the last one. */
    protected boolean getIsLoopEnable() {
        return true;
    }

    /** Called when the pages are set up, with their number. */
    protected void onBannerPagesSet(int count) {
    }

    /** Called when the page at position becomes the current one. */
    protected void onBannerPageSelected(int position) {
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    public T setSource(List<E> list) {
        this.list = list != null ? list : new ArrayList<E>();
        return self();
    }

    public T setAutoScrollEnable(boolean autoScrollEnable) {
        this.autoScrollEnable = autoScrollEnable;
        return self();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setOnItemClickL(OnItemClickL onItemClickL) {
        this.onItemClickL = onItemClickL;
    }

    public void startScroll() {
        removeCallbacks(nextPage);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View page = onCreateItemView(position);
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickL != null) {
                            onItemClickL.onItemClick(position);
                        }
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        onBannerPagesSet(list.size());
        onBannerPageSelected(0);
        if (autoScrollEnable && list.size() > 1) {
            postDelayed(nextPage, DELAY_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
