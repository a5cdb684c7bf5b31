package com.do1.minaim.activity.auth;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog across the bottom of the screen whose content the caller sets.
 */
public class DialogForBottom extends Dialog {

	public DialogForBottom(Context context, int theme) {
		super(context, theme);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		// Pinned to the bottom edge, full width, and as tall as its content. The caller sets the
		// content.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
