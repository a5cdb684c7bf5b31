/*
 * Shows a single-choice dialog of the children's fullName values and, on OK, calls the listener
 * with the chosen child's memberID as text. Choosing a row only records its index in checked; OK
 * reads it.
 */
package com.zy.fmc.libraryviews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;
import java.util.Map;

/**
 * Asks which child a screen is for, listing the children by name; OK hands on the chosen child's
 * member id.
 */
public class ChildInfoSelectDialog {

	/** Told the chosen child's member id. */
	public interface OnOkClickListener {
		void OnOkClick(String studentMemberId);
	}

	private final Activity activity;
	private final List<Map<String, Object>> children;
	private OnOkClickListener listener;
	/**
	 * Index of the chosen child. It starts at 0, so the first child is preselected, and it keeps
	 * its value across show calls.
	 */
	private int checked;

	public ChildInfoSelectDialog(Activity activity, List<Map<String, Object>> children) {
		this.activity = activity;
		this.children = children;
	}

	public void setOnOkClickListener(OnOkClickListener listener) {
		this.listener = listener;
	}

	public void show() {
		String[] names = new String[children.size()];
		for (int i = 0; i < names.length; i++) {
			Object name = children.get(i).get("fullName");
			// A child without fullName shows as an empty row.
			names[i] = name != null ? name.toString() : "";
		}
		new AlertDialog.Builder(activity).setTitle("请选择孩子")
				.setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						checked = which;
					}
				}).setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The bound check also covers an empty or shortened list: with no
						// children, nothing is reported. A missing memberID is passed as "null".
						if (listener != null && checked < children.size()) {
							listener.OnOkClick(String.valueOf(children.get(checked).get("memberID")));
						}
					}
				}).show();
	}
}
