package cn.com.do1.component.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Writes a JPEG copy of the picture at srcPath to destPath, scaled down so that its longer side
     * is at most maxSize pixels, at the given JPEG quality. Returns false when the picture can't be
     * read or written.
     */
    public static boolean createImageThumbnail(Context context, String srcPath, String destPath,
            int maxSize, int quality) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Reads only the size, no pixels; an unreadable file leaves both sides 0.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        if (longer <= 0) {
            return false;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        // Doubles the sample while the halved result still reaches maxSize; expects maxSize above
        // 0. Longer side 4000, maxSize 800: 2, then 4, giving about 1000.
        while (longer / (opts.inSampleSize * 2) >= maxSize) {
            opts.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
        if (bitmap == null) {
            return false;
        }
        int bigger = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // The sample only gets near maxSize; this scales exactly, e.g. 1000 down to 800.
        if (bigger > maxSize) {
            float scale = (float) maxSize / bigger;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destPath);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            Log.e("createImageThumbnail " + srcPath, e);
            return false;
        } finally {
            // Runs after compress on every path, so the bitmap is always freed.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing left to do
                }
            }
        }
    }
}
