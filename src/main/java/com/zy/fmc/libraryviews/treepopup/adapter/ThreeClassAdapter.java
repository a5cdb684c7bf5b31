/*
 * Gives ClassListAdapter the third-level items and uses each item's name as its row text, leaving
 * all other behaviour to the superclass.
 */
package com.zy.fmc.libraryviews.treepopup.adapter;

import android.content.Context;

import com.zy.fmc.libraryviews.treepopup.model.ThreeLvClassItem;

import java.util.List;

/**
 * The popup's third list.
 */
public class ThreeClassAdapter extends ClassListAdapter<ThreeLvClassItem> {

	public ThreeClassAdapter(Context context, List<ThreeLvClassItem> list) {
		super(context, list);
	}

	@Override
	protected String getItemText(ThreeLvClassItem item) {
		return item.getName();
	}
}
