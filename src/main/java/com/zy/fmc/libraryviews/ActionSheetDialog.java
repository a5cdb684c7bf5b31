package com.zy.fmc.libraryviews;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.flyco.dialog.listener.OnOperItemClickL;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices that slides up from the bottom (numbers to call, cities), with a title and a
 * "取消" row: the Flyco action sheet, filled choice by choice. Choices are numbered from 1 in the
 * order they are added.
 */
public class ActionSheetDialog {

	/** Colour of a choice's text. */
	public enum SheetItemColor {
		Blue
	}

	/** Told the number (from 1) of the chosen row. */
	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private final Context context;
	private final List<String> names = new ArrayList<String>();
	private final List<OnSheetItemClickListener> listeners = new ArrayList<OnSheetItemClickListener>();
	private String title;
	private boolean cancelable = true;
	private boolean canceledOnTouchOutside = true;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	/**
	 * Only returns this, for chaining.
	 */
	public ActionSheetDialog builder() {
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		this.title = title;
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		cancelable = cancel;
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		canceledOnTouchOutside = cancel;
		return this;
	}

	/**
	 * Name and listener share an index; a null listener makes the row only close the sheet.
	 */
	public ActionSheetDialog addSheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
		names.add(name);
		listeners.add(listener);
		return this;
	}

	public void show() {
		final com.flyco.dialog.widget.ActionSheetDialog sheet = new com.flyco.dialog.widget.ActionSheetDialog(
				context, names.toArray(new String[names.size()]), null);
		// The title row is hidden when no title was set.
		sheet.title(title).isTitleShow(title != null);
		sheet.setCancelable(cancelable);
		sheet.setCanceledOnTouchOutside(canceledOnTouchOutside);
		sheet.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
				sheet.dismiss();
				if (listeners.get(position) != null) {
					// position counts from 0, the listener from 1, e.g. the first row gives 1.
					listeners.get(position).onClick(position + 1);
				}
			}
		});
		sheet.show();
	}
}
