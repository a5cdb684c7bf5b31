package com.do1.minaim.parent.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * The app's view helper (setText, getText, show, hide...), with the keyboard calls of the chat
 * screens.
 */
public class ViewUtil extends cn.com.do1.component.util.ViewUtil {

	/**
	 * Uses hideInputMethod from the app's view helper.
	 */
	public static void hideKeyboard(Activity activity) {
		hideInputMethod(activity);
	}

	/** Shows the soft keyboard when hidden and hides it when shown. */
	public static void isHideOrShowKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// A keyboard shown with SHOW_FORCED is not hidden by HIDE_NOT_ALWAYS.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
