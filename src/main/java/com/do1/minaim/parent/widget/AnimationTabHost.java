/*
 * Fades the newly selected tab's content in over 200 ms, but only after setOpenAnimation(true).
 */
package com.do1.minaim.parent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TabHost;

/**
 * A TabHost that fades the new tab's content in when animation is on.
 */
public class AnimationTabHost extends TabHost {
	private boolean openAnimation = false;

	public AnimationTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOpenAnimation(boolean openAnimation) {
		this.openAnimation = openAnimation;
	}

	@Override
	public void setCurrentTab(int index) {
		// Read before super, which makes getCurrentTab return index. Selecting the tab already
		// shown does not animate.
		boolean changed = index != getCurrentTab();
		super.setCurrentTab(index);
		if (openAnimation && changed && getCurrentView() != null) {
			Animation fadeIn = new AlphaAnimation(0f, 1f);
			fadeIn.setDuration(200);
			getCurrentView().startAnimation(fadeIn);
		}
	}
}
