package com.do1.minaim.parent.util;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The chat module's folders on external storage: voice clips, photos taken, pictures, the image
 * cache and the error logs.
 */
public class SDCardUtil {
	/**
	 * Worked out once when the class loads.
	 */
	private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/minaim/";
	/**
	 * Log's Zylog.log goes here; a new value moves it for later calls.
	 */
	public static String errorPath = ROOT + "error/";

	/**
	 * Makes the folder and its parents the first time it is asked for.
	 */
	private static File dir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	public static String getVoiceDir() {
		return dir(ROOT + "voice").getAbsolutePath();
	}

	public static File getVoiceDirByPath(String path) {
		return dir(path);
	}

	public static File getTakingPhotoDir() {
		return dir(ROOT + "camera");
	}

	public static File getPhotoDir() {
		return dir(ROOT + "photo");
	}

	public static File getImageCacheDir() {
		return dir(ROOT + "imagecache");
	}

	public static File getErrorFile() {
		return dir(errorPath);
	}

	/** A new name for a photo: the time to the second. */
	public static String getPhotoFileName() {
		// The quotes keep IMG as plain letters. Two photos in the same second get the same name.
		return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
	}
}
