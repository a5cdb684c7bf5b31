package com.do1.minaim.activity.chat;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path of a picture the gallery returned.
 */
public class ImgChooseHelper {

	/** The path of a file or media-store address; "" when it has none. */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return "";
		}
		// A file address already holds the path.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// Any other address is queried for the media store's DATA column, using the first row. A
		// null cursor, no rows or a null value all give "".
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
				null, null);
		String path = "";
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path == null ? "" : path;
	}
}
