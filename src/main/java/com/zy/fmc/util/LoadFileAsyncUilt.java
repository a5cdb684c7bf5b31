package com.zy.fmc.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Where course documents are kept (the fmc folder of the external storage, as LoadFileAsyncTask
 * writes them) and the intent that opens one in a viewer app.
 */
public class LoadFileAsyncUilt {

	/** The local path of the file named by the url's last part. */
	public static String getImagePath(String urlString) {
		// Everything after the last slash, query included; a url without a slash is used whole.
		String name = urlString.substring(urlString.lastIndexOf("/") + 1);
		File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/fmc/");
		if (!dir.exists()) {
			// Made on first use so a download can write into it.
			dir.mkdirs();
		}
		return dir.getPath() + "/" + name;
	}

	/** A view intent for the file, typed by its extension. */
	public static Intent openFile(String filePath) {
		File file = new File(filePath);
		String name = file.getName();
		// A name without a dot, or ending in one, gives an empty extension and so no MIME type.
		String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US) : "";
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the intent start from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), type != null ? type : "*/*");
		return intent;
	}

	/** Whether some app on the phone opens the intent. */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		// MATCH_DEFAULT_ONLY counts only the activities that would answer this intent when it is
		// started.
		return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}
}
