package com.zy.fmc.util;

import android.util.Log;

/**
 * The app's log: lines go to logcat under one tag while isDebug is on.
 */
public class L {

	private static final String TAG = "fmc";

	/** Debug builds log; when it is off the application installs the crash handler instead. */
	public static boolean isDebug = true;

	public static void i(String msg) {
		// While off, nothing is logged and msg is never read.
		if (isDebug) {
			// String.valueOf turns a null message into "null", because Log throws on null.
			Log.i(TAG, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (isDebug) {
			Log.i(tag, String.valueOf(msg));
		}
	}
}
