/*
 * When a non-empty list of maps is set, replaces the spinner's own pop-up with an AlertDialog
 * single-choice list showing each map's SPINNER_NAME value. Picking a row sets the spinner's
 * selection and closes the dialog. With no list, or an empty one, the standard spinner pop-up
 * runs. setSelection applies the dialog's row index to the spinner's own adapter, so both must
 * list the entries in the same order.
 */
package com.zy.fmc.libraryviews.spinner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * A drop-down whose choices are opened as a list of the entries' SPINNER_NAME texts.
 */
public class CustomerSpinner extends Spinner {

	/** The key of an entry's shown text. */
	public static final String SPINNER_NAME = "spinner_name";

	private List<Map<String, Object>> list;

	public CustomerSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setList(List<Map<String, Object>> list) {
		this.list = list;
	}

	@Override
	public boolean performClick() {
		if (list == null || list.isEmpty()) {
			return super.performClick();
		}
		// The spinner's current selection is pre-checked in the dialog.
		new AlertDialog.Builder(getContext()).setSingleChoiceItems(new NameAdapter(), getSelectedItemPosition(),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setSelection(which);
						dialog.dismiss();
					}
				}).show();
		return true;
	}

	private class NameAdapter extends BaseAdapter {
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
			ViewHolder holder;
			// Recycled rows reuse their holder, so findViewById runs once per row view.
			if (convertView == null) {
				convertView = View.inflate(getContext(), android.R.layout.simple_list_item_single_choice, null);
				holder = new ViewHolder();
				holder.textView = (TextView) convertView.findViewById(android.R.id.text1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// String.valueOf turns a missing SPINNER_NAME into the text "null" rather than
			// failing.
			holder.textView.setText(String.valueOf(list.get(position).get(SPINNER_NAME)));
			return convertView;
		}
	}
}
