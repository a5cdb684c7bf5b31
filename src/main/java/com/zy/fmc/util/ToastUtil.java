/*
 * Every public method ends in show. show drops the call when the context is null and otherwise
 * makes the toast on the main thread. It does this directly if the caller is already on the main
 * thread, or by posting to a handler on the main looper if not. The resource-id overloads turn the
 * id into text before the call.
 */
package com.zy.fmc.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short and long toasts; a call from a background thread is shown on the main thread.
 */
public class ToastUtil {

	public static void showShort(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showShort(Context context, int resId) {
		show(context, context.getString(resId), Toast.LENGTH_SHORT);
	}

	public static void showLong(Context context, String msg) {
		show(context, msg, Toast.LENGTH_LONG);
	}

	public static void showLong(Context context, int resId) {
		show(context, context.getString(resId), Toast.LENGTH_LONG);
	}

	private static void show(final Context context, final String msg, final int duration) {
		if (context == null) {
			return;
		}
		// Comparing loopers tells whether the calling thread is already the main thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, duration).show();
		} else {
			// A posted toast appears only after the main thread finishes its current work, and the
			// context is held until then.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, duration).show();
				}
			});
		}
	}
}
