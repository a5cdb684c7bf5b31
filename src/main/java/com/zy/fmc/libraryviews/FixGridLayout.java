/*
 * Flows children into left-to-right rows and wraps when the next child would pass the line width.
 * Measuring and layout walk the children with the same wrap rule, so the placed rows match the
 * measured size. The line width is mCellWidth when it is set and narrower than the given space;
 * otherwise it is the available width. A positive mCellHeight caps the measured height. GONE
 * children take no space, and both setters call requestLayout so a change reflows.
 */
package com.zy.fmc.libraryviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in rows, left to right, starting a new row where one would pass the
 * width given by setmCellWidth; the whole is at most setmCellHeight high.
 */
public class FixGridLayout extends ViewGroup {

	private int mCellWidth;
	private int mCellHeight;

	public FixGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmCellWidth(int w) {
		mCellWidth = w;
		requestLayout();
	}

	public void setmCellHeight(int h) {
		mCellHeight = h;
		requestLayout();
	}

	/**
	 * Picks the wrap width. Use mCellWidth if it is positive and either no width is given or it is
	 * the narrower one. Otherwise use the available width, or no limit when there is none. For
	 * example, with 300 available, a cell of 200 gives 200 and a cell of 400 gives 300.
	 */
	private int lineWidth(int widthMeasureSpec) {
		int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		if (mCellWidth > 0 && (available <= 0 || mCellWidth < available)) {
			return mCellWidth;
		}
		return available > 0 ? available : Integer.MAX_VALUE;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = lineWidth(widthMeasureSpec);
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Children are measured unconstrained, so each takes the size it wants and a child
			// wider than the line is not shrunk.
			measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// The x > 0 test puts a too-wide child alone on a row instead of leaving an empty row
			// before it.
			if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
				x = 0;
				y += rowHeight;
				rowHeight = 0;
			}
			x += child.getMeasuredWidth();
			widest = Math.max(widest, x);
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		// When mCellHeight caps the height, lower rows are still laid out, but they fall beyond
		// the measured bounds.
		int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
		if (mCellHeight > 0) {
			height = Math.min(height, mCellHeight);
		}
		setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Uses the same wrap width as lineWidth, taken from the final bounds, so rows break where
		// onMeasure assumed.
		int maxWidth = Math.min(r - l - getPaddingLeft() - getPaddingRight(), mCellWidth > 0 ? mCellWidth : Integer.MAX_VALUE);
		int x = 0;
		int y = 0;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += rowHeight;
				rowHeight = 0;
			}
			child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
			x += w;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
