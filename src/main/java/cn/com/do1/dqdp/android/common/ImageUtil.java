/*
 * Image helpers: scale a Drawable to a bounding size, convert dip to pixels, and load a remote
 * image with two cache levels. loadDrawable first checks an in-memory map of soft references keyed
 * by URL. On a miss it runs loadImageFromUrl on the thread pool and posts the result back through
 * a Handler to the ImageCallback. loadImageFromUrl keeps a disk copy in the app cache directory,
 * named by the MD5 of the URL, and downloads only when that file does not exist yet. The memory
 * map is static and shared by all callers.
 */
package cn.com.do1.dqdp.android.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.do1.common.util.security.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.apache.http.client.methods.HttpPost;

public class ImageUtil {

    /**
     * Soft references let the system reclaim cached drawables under memory pressure, so a key can
     * remain while its drawable is gone; loadDrawable treats that as a miss.
     */
    private static HashMap<String, SoftReference<Drawable>> cacheMap = null;

    static {
        cacheMap = new HashMap<String, SoftReference<Drawable>>();

    }

    /**
     * 图形缩略。
     * 
     * @param Drawable
     *            drawable 需要进行缩略的图形。
     * @param int w 缩略后的宽度。
     * @param int h 缩略后的高度。
     */
    public static Drawable zoomDrawable(Drawable drawable, int w, int h) throws Exception {

        Log.d("dqdp-android", "进入图形缩略方法");
        // Each axis is scaled on its own, so aspect ratio is not kept: a 200x100 image with w=100,
        // h=100 gets factors 0.5 and 1.0 and becomes 100x100. Once either side is too large, the
        // other side may be enlarged, e.g. 200x50 gets a height factor of 2.0. Images already
        // within both bounds are returned unchanged.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width > w || height > h) {
            Bitmap oldbmp = drawableToBitmap(drawable);
            Matrix matrix = new Matrix();
            float scaleWidth = ((float) w / width);
            float scaleHeight = ((float) h / height);
            matrix.postScale(scaleWidth, scaleHeight);
            Bitmap newbmp = Bitmap.createBitmap(oldbmp, 0, 0, width, height, matrix, true);
            // The intermediate bitmap is not needed once the scaled copy exists, so its pixel
            // memory is released at once.
            oldbmp.recycle();
            System.gc();
            drawable = new BitmapDrawable(newbmp);
        }
        return drawable;
    }

    /**
     * Drawable转换成Bitmap
     * 
     * @param Drawable
     *            drawable 需要转换的图形。
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Non-opaque drawables get ARGB_8888 to keep transparency; opaque ones use the
        // two-byte-per-pixel RGB_565.
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888 : Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must match the bitmap so draw fills the whole canvas instead of using the
        // drawable's previous bounds.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static int dip2px(Context ctx, int dipValue) {

        float scale = ctx.getResources().getDisplayMetrics().density;

        // The result is truncated, not rounded: at density 1.5, 3 dip gives 4.5 and returns 4.
        return (int) (dipValue * scale);

    }

    public static Drawable loadDrawable(final Context context, final String imageUrl, final ImageCallback imageCallback) {

        Log.d("dqdp-android", "准备图片绑定");

        // A hit returns the drawable at once and the callback is never called; if the reference
        // was cleared, execution falls through to a fresh load.
        if (cacheMap.containsKey(imageUrl)) {
            Log.d("dqdp-android", "已经找到缓存图");
            SoftReference<Drawable> softReference = cacheMap.get(imageUrl);
            Drawable cachedDrawable = softReference.get();
            if (cachedDrawable != null) {
                return cachedDrawable;
            }
        }
        // The Handler is created on the calling thread and binds to its Looper, so this method
        // must be called from a thread that has one, typically the UI thread, where imageLoaded
        // then runs.
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message message) {

                try {
                    // Exceptions thrown by the callback are logged here so they do not reach the
                    // Looper.
                    imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
                } catch (Exception e) {
                    Log.e("dqdp-android", e.getMessage(), e);
                }
            }
        };
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                Log.d("dqdp-android", "准备下载图片");
                Drawable drawable = loadImageFromUrl(context, imageUrl);
                Log.d("dqdp-android", "图片下载完成");
                if (drawable != null) {
                    // Only non-null results are cached; the callback still receives null when
                    // loading failed.
                    cacheMap.put(imageUrl, new SoftReference<Drawable>(drawable));
                }

                Message message = handler.obtainMessage(0, drawable);
                handler.sendMessage(message);
            }
        });
        // Null means the image will arrive later through the callback.
        return null;

    }

    public static Drawable loadImageFromUrl(Context context, String imageUrl) {
        Drawable drawable = null;
        if (imageUrl == null) {
            return drawable;
        }
        // 如果图片已经缓存的话，直接读取缓存内容

        String fileName = "";
        if (imageUrl != null && !imageUrl.equals("")) {
            // Hashing the URL gives a file name free of path characters, and the same URL always
            // maps to the same cache file.
            fileName = new MD5().getMD5ofStr(imageUrl);
        }
        File file = new File(context.getCacheDir(), fileName);
        // The file is downloaded only when it is missing; an existing file is decoded directly
        // without contacting the server again.
        if (!file.exists() && !file.isDirectory()) {
            FileOutputStream output = null;
            InputStream is = null;
            File tmp = null;
            HttpPost httpPost = new HttpPost(imageUrl);
            try {
                is = new HttpHelper().downImageStream(imageUrl, httpPost);
                // Writing to a temporary file and renaming it afterwards keeps a partly downloaded
                // image from appearing under the final cache name.
                tmp = File.createTempFile(fileName, ".tmp", context.getCacheDir());
                output = new FileOutputStream(tmp);
                byte[] buf = new byte[1024];
                for (int len = 0; (len = is.read(buf)) != -1;) {
                    output.write(buf, 0, len);
                }

                output.flush();
                output.close();
                tmp.renameTo(file);
            } catch (Exception e) {
                Log.e("dqdp-android", e.getMessage(), e);
            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        Log.e("dqdp-android", e.getMessage(), e);
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        Log.e("dqdp-android", e.getMessage(), e);
                    }
                }
                if (tmp != null) {
                    // After a successful rename the temporary path no longer exists, so this only
                    // removes leftovers from a failed download.
                    tmp.delete();
                }
                httpPost.abort();
            }

            Log.d("dqdp-android", "准备生成下载图片");
            // 读取图片
            drawable = Drawable.createFromPath(file.getPath());
            Log.d("dqdp-android", "完成生成下载图片");
        } else {
            Log.d("dqdp-android", "准备生成缓存图片");
            // 读取图片
            drawable = Drawable.createFromPath(file.getPath());
            Log.d("dqdp-android", "完成生成缓存图片");
        }

        return drawable;
    }

    /**
     * Receives the loaded drawable, or null on failure, together with the URL it was requested
     * for, so callers can tell which request it answers.
     */
    public static interface ImageCallback {

        public void imageLoaded(Drawable imageDrawable, String imageUrl) throws Exception;

    }
}
