package com.zy.fmc.libraryviews.treepopup.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.zy.fmc.adapter.AbstractSpinerAdapter;

import java.util.List;

/**
 * One list of the three-level popup: the rows of a drop-down choice on a grey ground, the chosen
 * one on white. The adapter shows the list it was given as that list changes.
 */
abstract class ClassListAdapter<T> extends AbstractSpinerAdapter<T> {

	private final List<T> list;
	/**
	 * -1 means no row is chosen, so every row is grey.
	 */
	private int selectedPosition = -1;

	ClassListAdapter(Context context, List<T> list) {
		super(context);
		this.list = list;
		refreshData(list, -1);
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		refreshData(list, selectedPosition);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		// Set on every row, chosen or not, because a reused row would otherwise keep the colour of
		// the row it showed before.
		row.setBackgroundColor(position == selectedPosition ? Color.WHITE : Color.rgb(0xf2, 0xf2, 0xf2));
		return row;
	}
}
