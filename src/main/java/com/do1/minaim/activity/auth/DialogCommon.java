package com.do1.minaim.activity.auth;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog in the app's style whose content the caller sets.
 */
public class DialogCommon extends Dialog {

	/**
	 * Sets no content view, so the caller must call setContentView before show().
	 */
	public DialogCommon(Context context, int theme) {
		super(context, theme);
	}
}
