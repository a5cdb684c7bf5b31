/*
 * init installs the single shared instance as the default handler and keeps the handler that was
 * in place before. On an uncaught exception, it writes one timestamped log file, then passes the
 * same thread and exception on to the kept handler.
 */
package com.zy.fmc.util;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Catches what no screen caught: writes the stack trace with the device and version to a file
 * in Config.APP_EXCEPTION_LOCATION, then lets the system's handler end the app.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final CrashHandler INSTANCE = new CrashHandler();

	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		this.context = context;
		// This must be read before the set below, or the kept handler would be this instance
		// itself.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashInfo(ex);
		// Null when no handler was in place before init. Then only the log is written.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashInfo(Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		// The name has one value per second, and FileWriter replaces a file of the same name, so a
		// second crash in the same second overwrites the first log.
		String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
		try {
			File dir = new File(Config.APP_EXCEPTION_LOCATION);
			// If the folder is missing and cannot be created, nothing is written and the crash
			// still goes on to the kept handler.
			if (!dir.exists() && !dir.mkdirs()) {
				return;
			}
			FileWriter out = new FileWriter(new File(dir, "crash-" + time + ".log"));
			// getVersionName gives an empty value when the package lookup fails.
			out.write("version=" + AppUtil.getVersionName(context) + "\n");
			out.write("device=" + Build.MANUFACTURER + " " + Build.MODEL + " sdk=" + Build.VERSION.SDK_INT + "\n");
			out.write(trace.toString());
			out.close();
		} catch (Exception e) {
			L.i("CrashHandler", "crash log not written: " + e);
		}
	}
}
