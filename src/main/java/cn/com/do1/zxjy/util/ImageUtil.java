package cn.com.do1.zxjy.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Prepares a picked picture for upload as text: scaled down, then JPEG in Base64.
 */
public class ImageUtil {

    /** Longest side, in pixels, of a picture to upload. */
    private static final int MAX_SIDE = 800;

    /** The picture at path scaled down to at most 800 px a side, or null when it can't be read. */
    public static Bitmap getimage(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the size, without decoding the pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // An unreadable file leaves both sizes at -1, so the loop doesn't run and the second
        // decode returns null.
        int side = Math.max(opts.outWidth, opts.outHeight);
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        // The sample size doubles until the longest side fits: 3000 px needs 4, giving 750 px.
        while (side / opts.inSampleSize > MAX_SIDE) {
            opts.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, opts);
    }

    /** The bitmap as JPEG (quality 80) in Base64. */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        // NO_WRAP keeps the text on one line, with no line breaks inside it.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
