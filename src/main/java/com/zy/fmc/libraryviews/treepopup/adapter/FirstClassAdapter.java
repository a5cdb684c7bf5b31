/*
 * Fills the first list of the three-level popup with one-level items, each row showing the item's
 * name; the grey-and-white selection shading comes from ClassListAdapter.
 */
package com.zy.fmc.libraryviews.treepopup.adapter;

import android.content.Context;

import com.zy.fmc.libraryviews.treepopup.model.OneLvClassItem;

import java.util.List;

/**
 * The popup's first list.
 */
public class FirstClassAdapter extends ClassListAdapter<OneLvClassItem> {

	public FirstClassAdapter(Context context, List<OneLvClassItem> list) {
		super(context, list);
	}

	@Override
	protected String getItemText(OneLvClassItem item) {
		return item.getName();
	}
}
