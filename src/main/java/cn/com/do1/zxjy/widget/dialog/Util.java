package cn.com.do1.zxjy.widget.dialog;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Helpers of the share dialogs.
 */
public class Util {

    /** The bitmap as PNG bytes (a share's thumbnail); needRecycle frees the bitmap afterwards. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
