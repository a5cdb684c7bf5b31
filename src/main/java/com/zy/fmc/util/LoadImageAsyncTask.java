package com.zy.fmc.util;

import android.content.Context;

/**
 * Downloads a course image to the fmc folder and opens it in an image viewer: the document task,
 * for an image url.
 */
public class LoadImageAsyncTask extends LoadFileAsyncTask {

	/**
	 * Adds nothing to LoadFileAsyncTask; the type only names the image case.
	 */
	public LoadImageAsyncTask(Context context) {
		super(context);
	}
}
