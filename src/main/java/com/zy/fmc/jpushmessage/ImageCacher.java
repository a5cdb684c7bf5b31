package com.zy.fmc.jpushmessage;

import android.content.Context;

import java.io.File;

/**
 * Where downloaded pictures are kept on the phone, a folder per kind of picture.
 */
public class ImageCacher {

	/** Kinds of pictures. */
	public enum EnumImageType {
		Avatar
	}

	/** The file a picture from the url is kept in. */
	static File fileFor(Context context, EnumImageType type, String url) {
		// e.g. cache/images/avatar for Avatar.
		File dir = new File(context.getCacheDir(), "images/" + type.name().toLowerCase());
		dir.mkdirs();
		// The url's hash in hex plus its last path part, e.g. ".../a/p.jpg" gives "<hash>_p.jpg",
		// so files of the same name from different urls are kept apart.
		return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.substring(url.lastIndexOf('/') + 1));
	}
}
