/*
 * Fills a grid of session cells from a list of maps. row_1 is shown as is, row_2 and row_3 are
 * parsed as long values and formatted through DateUtil helpers, and row_4 selects the cell style.
 * A cell whose row_4 is "3" gets the second background selector and a BadgeView with a fixed
 * label; every other cell gets the first selector and has any BadgeView removed from its first
 * FrameLayout child. setList must run before the grid asks for items, because it sets both the
 * list and the inflater.
 */
package com.zy.fmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zy.fmc.libraryviews.BadgeView;
import com.zy.fmc.util.DateUtil;
import com.zy2.fmc.R;

import java.util.List;
import java.util.Map;

public class ExChangeInsideGridAdapter extends BaseAdapter {
	/**
	 * Null until setList is called; getCount and getView read it without a check.
	 */
	private List<Map> list;
	private Context context;
	private LayoutInflater mInflater;
	public static String ItemKey_row1 = "row_1";
	public static String ItemKey_row2 = "row_2";
	public static String ItemKey_row3 = "row_3";
	public static String ItemKey_row4 = "row_4";

	private FrameLayout mTabLiaotian;
	/**
	 * Replaced on each bind of a cell whose row_4 is "3", so the getter returns the badge made for
	 * the latest such cell, or null before any.
	 */
	private BadgeView mBadgeViewforFaxian;

	public BadgeView getmBadgeViewforFaxian() {
		return mBadgeViewforFaxian;
	}

	/**
	 * Keeps only the context; the inflater is created later in setList.
	 */
	public ExChangeInsideGridAdapter(Context c) {
		context = c;
	}

	public void setList(List<Map> list) {
		this.list = list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int index) {
		return list.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	public void refreshData() {
		notifyDataSetChanged();
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		GridHolder holder;
		// Without a recycled view, inflate the cell and cache its two text views in a holder tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.exchange_classinside_grid_item, null);
			holder = new GridHolder();
			holder.exchange_classinside_griditem_jiang_textView = (TextView) convertView.findViewById(R.id.exchange_classinside_griditem_jiang_textView);
			holder.exchange_classinside_griditem_keshi_textView = (TextView) convertView.findViewById(R.id.exchange_classinside_griditem_keshi_textView);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		Map map = list.get(index);
		if (map != null) {
			String tree_row1 = getItemKey_row1(map);
			String tree_row2 = getItemKey_row2(map);
			String tree_row3 = getItemKey_row3(map);
			String tree_row4 = getItemKey_row4(map);
			holder.exchange_classinside_griditem_jiang_textView.setText(tree_row1);
			// row_2 feeds the month-day and weekday text and, together with row_3, the time-range
			// text; each must be a numeric string, e.g. "12" parses to 12L, while null or
			// non-digits make Long.parseLong throw NumberFormatException.
			holder.exchange_classinside_griditem_keshi_textView.setText(DateUtil.one_to_one_getMouthDay(Long.parseLong(tree_row2))
					+ "  "
					+ DateUtil.one_to_one_getWeek(Long.parseLong(tree_row2))
					+ "\n"
					+ DateUtil.one_to_one_getHourTime_From_to(Long.parseLong(tree_row2), Long.parseLong(tree_row3)));
			// Only the exact string "3" selects the marked style; any other value, null included,
			// falls to the plain style.
			if (tree_row4 != null && "3".equals(tree_row4)) {
				convertView.setBackgroundResource(R.drawable.inside_gridbg_selector_2);
				mBadgeViewforFaxian = new BadgeView(context);
				mTabLiaotian = (FrameLayout) convertView.findViewById(R.id.exchange_classinside_griditem_layout);
				// Clears badges left by an earlier bind of this recycled cell, iterating from the
				// end so removals do not shift unvisited indexes, before adding the new badge.
				for (int i = mTabLiaotian.getChildCount() - 1; i >= 0; i--) {
					if (mTabLiaotian.getChildAt(i) instanceof BadgeView) {
						mTabLiaotian.removeViewAt(i);
					}
				}
				mBadgeViewforFaxian.setBadgeCount("已调");
				mTabLiaotian.addView(mBadgeViewforFaxian);
			} else {
				convertView.setBackgroundResource(R.drawable.inside_gridbg_selector_1);
				// Requires the inflated cell root to be a LinearLayout whose first child is the
				// FrameLayout that holds badges; otherwise the cast throws.
				LinearLayout selfLayout = (LinearLayout) convertView;
				View childView = selfLayout.getChildAt(0);
				if (childView != null && childView instanceof FrameLayout) {
					FrameLayout layout = (FrameLayout) childView;
					// Walks backwards so that removing a view does not shift children not yet visited.
					for (int i = layout.getChildCount() - 1; i >= 0; i--) {
						View v1 = layout.getChildAt(i);
						if (v1 instanceof BadgeView) {
							layout.removeView(v1);
						}
					}
				}
			}
		}
		return convertView;
	}

	private class GridHolder {
		TextView exchange_classinside_griditem_jiang_textView;
		TextView exchange_classinside_griditem_keshi_textView;
	}

	/**
	 * An empty string maps to null; for row_1 that null is passed straight to setText.
	 */
	private String getItemKey_row1(Map v) {
		return !"".equals(v.get(ItemKey_row1)) ? v.get(ItemKey_row1).toString() : null;
	}

	private String getItemKey_row2(Map v) {
		return !"".equals(v.get(ItemKey_row2)) ? v.get(ItemKey_row2).toString() : null;
	}

	private String getItemKey_row3(Map v) {
		return !"".equals(v.get(ItemKey_row3)) ? v.get(ItemKey_row3).toString() : null;
	}
	private String getItemKey_row4(Map v) {
		return !"".equals(v.get(ItemKey_row4)) ? v.get(ItemKey_row4).toString() : null;
	}
}
