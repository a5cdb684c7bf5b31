/*
 * setViewPager builds one equal-width TextView per TabEntity and registers this layout as the
 * pager's page listener. A tap calls setCurrentItem. The pager then calls onPageSelected, which
 * calls select: it restyles every tab and stores the index in current. onDraw then paints a 2 dp
 * bar under the child at that index. Child order must match the list order, because select reads
 * the entities by child position.
 */
package com.zy.fmc.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zy.fmc.tablayout.listener.TabEntity;

import java.util.List;

/**
 * A row of tabs (title and icon) over a pager: tapping a tab turns the pager to its page, and the
 * tab of the page shown is marked with its chosen icon, its colour and a line under it.
 */
public class SlidingTabLayout extends LinearLayout implements ViewPager.OnPageChangeListener {

	private static final int SELECTED_COLOR = Color.rgb(0x2a, 0x9d, 0xe8);

	private final Paint indicatorPaint = new Paint();
	private ViewPager viewPager;
	private List<TabEntity> tabs;
	private int current;

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// LinearLayout skips onDraw by default. Without this line the indicator bar would never be
		// drawn.
		setWillNotDraw(false);
		indicatorPaint.setColor(SELECTED_COLOR);
	}

	public void setViewPager(ViewPager viewPager, List<TabEntity> tabs) {
		this.viewPager = viewPager;
		this.tabs = tabs;
		// Removes tabs from any earlier call, so calling again replaces the row rather than
		// appending to it.
		removeAllViews();
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		for (int i = 0; i < tabs.size(); i++) {
			// Each listener captures its own index, so tapping the third tab turns the pager to
			// page 2.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(tabs.get(i).getTabTitle());
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(pad, pad, pad, pad);
			tab.setCompoundDrawablePadding(pad / 2);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SlidingTabLayout.this.viewPager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 splits the row evenly, so four tabs each take a quarter
			// whatever their title length.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// This setter replaces any page listener that was set on the pager before.
		viewPager.setOnPageChangeListener(this);
		// Styles the tabs for the page already shown, since no selection event fires for it.
		select(viewPager.getCurrentItem());
	}

	private void select(int position) {
		current = position;
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			boolean selected = i == position;
			int icon = selected ? tabs.get(i).getTabSelectedIcon() : tabs.get(i).getTabUnselectedIcon();
			// Puts the icon left of the title. The zeros leave the other sides empty.
			tab.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
			tab.setTextColor(selected ? SELECTED_COLOR : Color.DKGRAY);
		}
		// Triggers onDraw so the bar moves under the newly chosen tab.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = getChildAt(current);
		// getChildAt returns null for an index outside the children, for example before any tabs
		// exist. No bar is drawn then.
		if (tab != null) {
			float h = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
			// Spans the tab's left and right edges along the bottom 2 dp. The bar jumps between
			// tabs because scroll offsets are ignored.
			canvas.drawRect(tab.getLeft(), getHeight() - h, tab.getRight(), getHeight(), indicatorPaint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		select(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
