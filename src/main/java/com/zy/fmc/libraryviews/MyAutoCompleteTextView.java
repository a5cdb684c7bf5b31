/*
 * Keeps a list of earlier searches and, as the text changes, shows those containing the typed text
 * in a ListView added to the caller's layout. The field watches its own edits through TextWatcher,
 * so each change refilters. filter does nothing until setFatherLinearLayout has made the adapter.
 * Tapping a row puts its text in the field and reports it to the listener.
 */
package com.zy.fmc.libraryviews;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A search field that lists, under it in the given layout, the earlier searches holding what is
 * typed; tapping one hands it to the listener.
 */
public class MyAutoCompleteTextView extends AutoCompleteTextView implements TextWatcher {

	/** Told the search the user tapped. */
	public interface MyListViewOnClickValue {
		void getListViewOnClickValue(String val);
	}

	/**
	 * Holds the caller's list itself, as assigned in setMemoryData.
	 */
	private List<String> memoryData = new ArrayList<String>();
	/**
	 * The adapter's backing list; filter refills it in place, and notifyDataSetChanged makes the
	 * adapter show the change.
	 */
	private final List<String> shown = new ArrayList<String>();
	private ListView listView;
	private ArrayAdapter<String> adapter;
	private MyListViewOnClickValue onClickValue;

	public MyAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registers the view as its own watcher, which is how onTextChanged drives filtering.
		addTextChangedListener(this);
	}

	/** The layout the list of earlier searches is shown in. */
	public void setFatherLinearLayout(LinearLayout layout) {
		listView = new ListView(getContext());
		adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, shown);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// setText fires onTextChanged, so the list refilters to entries containing the
				// tapped text, which includes that entry.
				String val = shown.get(position);
				setText(val);
				if (onClickValue != null) {
					onClickValue.getListViewOnClickValue(val);
				}
			}
		});
		layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Every string contains the empty string, so at first all earlier searches are listed.
		filter("");
	}

	public void setMemoryData(ArrayList<String> data) {
		memoryData = data;
		filter(getText().toString());
	}

	public void addMyListViewOnClickValue(MyListViewOnClickValue onClickValue) {
		this.onClickValue = onClickValue;
	}

	private void filter(String text) {
		if (adapter == null) {
			return;
		}
		shown.clear();
		for (String s : memoryData) {
			// This is a case-sensitive substring match; typing "ma" keeps both "math" and
			// "grammar".
			if (s.contains(text)) {
				shown.add(s);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		filter(s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
