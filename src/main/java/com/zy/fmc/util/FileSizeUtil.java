package com.zy.fmc.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

/**
 * Free and total bytes of the external storage, where downloads are kept.
 */
public class FileSizeUtil {

	public static long getSdAvailableSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Counts only blocks the app may use, not reserved ones. The long getters keep the product
		// from overflowing int.
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}

	public static long getSdTotalSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getBlockCountLong() * stat.getBlockSizeLong();
	}

	/** Bytes as "1.5 MB". */
	public static String getFormatFileSize(Context context, long size) {
		// Units and decimal mark follow the context's locale.
		return Formatter.formatFileSize(context, size);
	}
}
