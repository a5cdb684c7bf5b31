/*
 * Fills two lists from two lists of maps, with each row showing a map's personName in the
 * dialog_read_item layout. The size of each list shows as a counter above it.
 */
package com.do1.minaim.activity.auth;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.do1.minaim.R;

import java.util.List;
import java.util.Map;

/**
 * Who has read an important message and who has not (READER_LIST), by personName.
 */
public class DialogRead extends Dialog {

	public DialogRead(Context context, int theme, List<Map<String, Object>> read, List<Map<String, Object>> unread) {
		super(context, theme);
		setContentView(R.layout.dialog_read);
		((TextView) findViewById(R.id.tv_read)).setText(String.valueOf(read.size()));
		((TextView) findViewById(R.id.tv_text)).setText(String.valueOf(unread.size()));
		// Both adapters use the same mapping, from key personName to R.id.name; a map without that
		// key shows an empty name. R.id.listView gets the read list and R.id.listview the unread
		// one, ids that differ only in case.
		String[] from = { "personName" };
		int[] to = { R.id.name };
		((ListView) findViewById(R.id.listView)).setAdapter(new SimpleAdapter(context, read, R.layout.dialog_read_item,
				from, to));
		((ListView) findViewById(R.id.listview)).setAdapter(new SimpleAdapter(context, unread,
				R.layout.dialog_read_item, from, to));
	}
}
