/*
 * Every tile is built fresh on each call: a FrameLayout holding a vertical icon and name. A badge
 * is laid over it when the unfinished count is above 0.
 */
package com.zy.fmc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zy.fmc.adapter.entity.GridInfo;
import com.zy.fmc.libraryviews.BadgeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The tiles of the main grid: icon and name, with the number of unfinished items on a badge.
 */
public class GridAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Starts empty, so getCount is 0 before setList is called. setList keeps the given list by
	 * reference.
	 */
	private List<GridInfo> list = new ArrayList<GridInfo>();

	public GridAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<GridInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/** Shows the tiles again from the list (e.g. after an unfinished count changed). */
	public void notifyDataSetChanged(List<GridInfo> list) {
		setList(list);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; each call creates a new cell.
		GridInfo info = list.get(position);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
		FrameLayout cell = new FrameLayout(context);
		LinearLayout tile = new LinearLayout(context);
		tile.setOrientation(LinearLayout.VERTICAL);
		tile.setGravity(Gravity.CENTER);
		tile.setPadding(pad, pad, pad, pad);
		ImageView icon = new ImageView(context);
		icon.setImageResource(info.getDrawableId());
		tile.addView(icon);
		TextView name = new TextView(context);
		name.setText(info.getName());
		name.setTextColor(Color.DKGRAY);
		name.setGravity(Gravity.CENTER);
		tile.addView(name);
		cell.addView(tile);
		// A count of zero or less gets no badge. The badge is added after the tile, so it is drawn
		// on top of it.
		if (info.getNotFinishCount() > 0) {
			BadgeView badge = new BadgeView(context);
			badge.setBadgeCount(String.valueOf(info.getNotFinishCount()));
			cell.addView(badge);
		}
		return cell;
	}
}
