package com.do1.minaim.activity.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A column of buttons (the choices, then cancel), each with the id the caller gives, so one click
 * listener can tell them apart.
 */
public class ButtonDialog extends Dialog {
	private final LinearLayout layout;

	public ButtonDialog(Context context, int theme) {
		super(context, theme);
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		setContentView(layout);
	}

	private Button add(int id, String text, View.OnClickListener listener) {
		Button button = new Button(getContext());
		button.setId(id);
		button.setText(text);
		button.setOnClickListener(listener);
		layout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return button;
	}

	public void addSubmitButton(int id, String text, View.OnClickListener listener) {
		add(id, text, listener);
	}

	/** The cancel button, set apart below the choices. */
	public void addCancelButton(int id, String text, View.OnClickListener listener) {
		Button button = add(id, text, listener);
		((LinearLayout.LayoutParams) button.getLayoutParams()).topMargin = 16;
	}

	public void setPosition(int gravity) {
		getWindow().setGravity(gravity);
	}

	public void setFullWidth() {
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
