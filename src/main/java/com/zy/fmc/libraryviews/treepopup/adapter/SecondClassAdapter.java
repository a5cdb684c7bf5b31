/*
 * Gives ClassListAdapter the second-level items and uses each item's name as its row text, leaving
 * all other behaviour to the superclass.
 */
package com.zy.fmc.libraryviews.treepopup.adapter;

import android.content.Context;

import com.zy.fmc.libraryviews.treepopup.model.TwoLvClassItem;

import java.util.List;

/**
 * The popup's second list.
 */
public class SecondClassAdapter extends ClassListAdapter<TwoLvClassItem> {

	public SecondClassAdapter(Context context, List<TwoLvClassItem> list) {
		super(context, list);
	}

	@Override
	protected String getItemText(TwoLvClassItem item) {
		return item.getName();
	}
}
