package com.do1.minaim.parent.util;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The app's log, with the tagged forms the chat module calls. While needServersYN is on (the
 * server asked for this device's logs at login), error lines are also kept in Zylog.log of the
 * error directory, which the crash mail service sends.
 */
public class Log extends cn.com.do1.component.util.Log {
	private static final String TAG = "minaim";
	/**
	 * Off means error lines go only to logcat; info lines are never kept in the file.
	 */
	public static boolean needServersYN = false;

	public static void e(String msg) {
		cn.com.do1.component.util.Log.e(msg);
		keep(msg, null);
	}

	public static void e(String msg, Throwable tr) {
		cn.com.do1.component.util.Log.e(msg, tr);
		keep(msg, tr);
	}

	public static void e(String tag, String msg) {
		// String.valueOf turns a null tag or message into "null" instead of failing.
		android.util.Log.e(String.valueOf(tag), String.valueOf(msg));
		keep(tag + ": " + msg, null);
	}

	public static void i(String msg) {
		android.util.Log.i(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(String.valueOf(tag), String.valueOf(msg));
	}

	/**
	 * Synchronized so lines from several threads do not mix in the file. The writer appends.
	 */
	private static synchronized void keep(String msg, Throwable tr) {
		if (!needServersYN) {
			return;
		}
		try {
			FileWriter writer = new FileWriter(new File(SDCardUtil.getErrorFile(), "Zylog.log"), true);
			writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + msg
					+ (tr == null ? "" : " " + android.util.Log.getStackTraceString(tr)) + "\n");
			writer.close();
		} catch (Exception e) {
			android.util.Log.e(TAG, "log file", e);
		}
	}
}
