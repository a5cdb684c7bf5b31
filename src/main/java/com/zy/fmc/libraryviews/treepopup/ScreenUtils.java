package com.zy.fmc.libraryviews.treepopup;

import android.content.Context;

/**
 * The screen's size in pixels, for sizing the popup.
 */
public class ScreenUtils {

	/**
	 * Pixels in the current orientation, so width and height swap when the screen turns.
	 */
	public static int getScreenW(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenH(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
