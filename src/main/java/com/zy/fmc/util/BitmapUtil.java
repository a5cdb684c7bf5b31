package com.zy.fmc.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Decoding photos at the size they are shown, and bitmaps as bytes for shares.
 */
public class BitmapUtil {

	/** A photo decoded small enough for a background (at most about 480 pixels a side). */
	public static Bitmap getBackgroundDrawable(File file) {
		return getBitmapFromFile(file, 480, 480);
	}

	/** A photo decoded at the smallest power-of-two step that still covers width x height. */
	public static Bitmap getBitmapFromFile(File file, int width, int height) {
		if (file == null || !file.exists()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This pass only reads the size into opts and returns no bitmap.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), opts);
		int sample = 1;
		if (width > 0 && height > 0) {
			// Doubles the sample while the result still covers both sides. Example: 4000x3000 for
			// 480x480 gives sample 4, so 1000x750. A width or height of 0 keeps the full size.
			while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getPath(), opts);
	}

	/** PNG bytes of the bitmap, recycling it after when asked. */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Compressed before recycling, since a recycled bitmap can no longer be read. PNG ignores
		// the quality value.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle) {
			bmp.recycle();
		}
		return out.toByteArray();
	}
}
