/*
 * Shows a window of at most visibleItems adapter rows stacked vertically, tints the current row
 * light blue, and moves the current row on drags and taps. Every change goes through
 * setCurrentItem, which clamps the index, rebuilds all row views from the adapter, then tells
 * listeners the old and new index. setViewAdapter and setVisibleItems also rebuild, and
 * setViewAdapter resets the index to 0 without telling listeners.
 */
package com.zy.fmc.framework.widget.date;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of choices turned by dragging it up or down (or by tapping a row); the chosen row is
 * highlighted, and listeners hear every change of choice.
 */
public class WheelView extends LinearLayout {

	private WheelViewAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final int touchSlop;
	private float downY;
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		rebuild();
	}

	public void setVisibleItems(int count) {
		visibleItems = Math.max(1, count);
		rebuild();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		// Out-of-range indexes are clamped: 12 with 10 items becomes 9. An unchanged index neither
		// rebuilds nor notifies.
		index = Math.max(0, Math.min(adapter.getItemsCount() - 1, index));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			rebuild();
			// Loops over a copy, so a listener may add listeners while it is being told.
			for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				l.onChanged(this, old, currentItem);
			}
		}
	}

	/** As setCurrentItem; the wheel turns without animation. */
	public void setCurrentItem(int index, boolean animated) {
		setCurrentItem(index);
	}

	/** The first row shown: the window of rows keeps the chosen row inside, centred where it can. */
	private int firstShown() {
		int count = adapter.getItemsCount();
		int rows = Math.min(visibleItems, count);
		// With 10 items and 5 visible, current 8 gives first 6, clamped to 10 − 5 = 5, so rows 5
		// to 9 show. Current 1 gives −1, clamped to 0.
		int first = currentItem - rows / 2;
		return Math.max(0, Math.min(first, count - rows));
	}

	private void rebuild() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		int count = adapter.getItemsCount();
		int rows = Math.min(visibleItems, count);
		int first = firstShown();
		for (int i = first; i < first + rows; i++) {
			View row = adapter.getItem(i, null, this);
			row.setBackgroundColor(i == currentItem ? Color.rgb(0xe3, 0xf2, 0xfd) : Color.TRANSPARENT);
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || getChildCount() == 0) {
			return super.onTouchEvent(event);
		}
		// Uses the first row's height, at least 1, so the step division never divides by zero
		// before layout.
		int rowHeight = Math.max(1, getChildAt(0).getHeight());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			// Stops scrolling parents from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			// Counts whole rows dragged since lastY; moving the finger up gives positive steps.
			// With rows 40 px high, a move from 200 to 110 gives 2 steps and lastY becomes 120, so
			// the leftover 10 px count toward the next step.
			int steps = (int) ((lastY - event.getY()) / rowHeight);
			if (steps != 0) {
				lastY -= steps * rowHeight;
				setCurrentItem(currentItem + steps);
			}
			return true;
		case MotionEvent.ACTION_UP:
			// A finger that moved less than the touch slop counts as a tap, and the row under it
			// becomes current.
			if (Math.abs(event.getY() - downY) < touchSlop) {
				for (int i = 0; i < getChildCount(); i++) {
					View row = getChildAt(i);
					if (event.getY() >= row.getTop() && event.getY() < row.getBottom()) {
						setCurrentItem(firstShown() + i);
						break;
					}
				}
			}
			return true;
		default:
			return true;
		}
	}
}
