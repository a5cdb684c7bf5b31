package com.do1.minaim.activity.chat.widght;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.do1.minaim.parent.util.SDCardUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures made small enough to send: at most MAX_SIDE pixels on the long side and about
 * MAX_KB kilobytes, as JPEG. Notes whether the picture is landscape (ChatUtil.isHorImg).
 */
public class ImageCompress {
	private static final int MAX_SIDE = 800;
	private static final int MAX_KB = 100;

	/** The compressed copy of the picture at path, in the photo folder. */
	public static File getimage2(String path, Context context) {
		BitmapFactory.Options options = bounds(path);
		int sample = 1;
		// Decoding samples down by powers of two, so the sample size doubles until the long side
		// fits. A 3000×2000 picture gives 3000/4 = 750 ≤ 800, so sample 4 and about 750×500.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		try {
			return compressImage2(bitmap, new File(SDCardUtil.getPhotoDir(), SDCardUtil.getPhotoFileName()).getPath(),
					false);
		} catch (IOException e) {
			// If writing fails, the original file is used as it is.
			return new File(path);
		}
	}

	/** Notes the orientation of the picture about to be shown. */
	public static void getImageForShow(String path, Activity activity) {
		// Only the size is read, and activity is not used.
		bounds(path);
	}

	private static BitmapFactory.Options bounds(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the size, with no pixels. Both compress paths rely on this call to set
		// isHorImg.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Square pictures, and files that can't be read, count as portrait.
		ChatUtil.isHorImg = options.outWidth > options.outHeight;
		return options;
	}

	/** Writes the picture as JPEG to outPath: whole (original) or lowered to about MAX_KB. */
	public static File compressImage2(Bitmap bitmap, String outPath, boolean original) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality drops by 10 while the output is over MAX_KB, but never below 10, so a large
		// picture may still end up over MAX_KB. out.size() / 1024 rounds down, so 102500 bytes
		// counts as 100 KB and passes.
		while (!original && out.size() / 1024 > MAX_KB && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		File file = new File(outPath);
		FileOutputStream fos = new FileOutputStream(file);
		out.writeTo(fos);
		fos.close();
		return file;
	}
}
