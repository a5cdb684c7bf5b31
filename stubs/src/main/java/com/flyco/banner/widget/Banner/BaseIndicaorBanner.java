package com.flyco.banner.widget.Banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.flyco.banner.anim.select.ZoomInEnter;
import com.flyco.banner.widget.Banner.base.BaseBanner;

/**
 * Stand-in for the Flyco banner library's banner with an indicator (not served here): a BaseBanner
 * with a row of dots at the bottom, one per page, the current one in the select colour and played
 * with the select animation when given. setIndicatorShow(false) hides the row.
 */
public abstract class BaseIndicaorBanner<E, T extends BaseIndicaorBanner<E, T>> extends BaseBanner<E, T> {
    private final LinearLayout indicators;
    private int selectColor = Color.WHITE;
    private int unselectColor = Color.parseColor("#88FFFFFF");
    private Class<? extends ZoomInEnter> selectAnimClass;

    public BaseIndicaorBanner(Context context) {
        this(context, null);
    }

    public BaseIndicaorBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIndicaorBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicators = new LinearLayout(context);
        indicators.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = dp(6);
        addView(indicators, lp);
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    public T setIndicatorSelectColor(int color) {
        selectColor = color;
        return self();
    }

    public T setIndicatorUnselectColor(int color) {
        unselectColor = color;
        return self();
    }

    public T setIndicatorShow(boolean show) {
        indicators.setVisibility(show ? View.VISIBLE : View.GONE);
        return self();
    }

    public T setSelectAnimClass(Class<? extends ZoomInEnter> selectAnimClass) {
        this.selectAnimClass = selectAnimClass;
        return self();
    }

    @Override
    protected void onBannerPagesSet(int count) {
        indicators.removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            indicators.addView(dot, lp);
        }
    }

    @Override
    protected void onBannerPageSelected(int position) {
        for (int i = 0; i < indicators.getChildCount(); i++) {
            View dot = indicators.getChildAt(i);
            ((GradientDrawable) dot.getBackground()).setColor(i == position ? selectColor : unselectColor);
            if (i == position && selectAnimClass != null) {
                try {
                    selectAnimClass.newInstance().play(dot);
                } catch (Exception e) {
                    // no animation, the colour still marks the page
                }
            }
        }
    }
}
