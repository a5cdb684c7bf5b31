/*
 * Each method reads or writes one key in the context's default SharedPreferences. Writes use
 * commit, which saves synchronously and blocks the calling thread until the value is stored. No
 * value is cached here, so each call looks the preferences up again.
 */
package com.zy.fmc.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Values kept in the app's default preferences (saved account, search history, exam timers).
 */
public class PreferenceUtils {

	public static String getPrefString(Context context, String key, String defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
	}

	public static void setPrefString(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	/**
	 * SharedPreferences.getInt throws ClassCastException when the key holds a value that is not an
	 * int.
	 */
	public static int getPrefInt(Context context, String key, int defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
	}

	public static void setPrefInt(Context context, String key, int value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
	}

	/**
	 * After the key is removed, the getters return whatever default their caller passes.
	 */
	public static void removeKey(Context context, String key) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).commit();
	}
}
