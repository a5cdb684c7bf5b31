package com.zy.fmc.jpushmessage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import cn.com.do1.dqdp.android.common.HttpHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Pictures from the server for the message and feedback screens: kept in memory and on the
 * phone, fetched in the background when neither has them.
 */
public class AsyncImageLoader {

	/** Told the picture (null when it could not be had). */
	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	private static final AsyncImageLoader INSTANCE = new AsyncImageLoader();

	/**
	 * Limited to an eighth of the heap, counted in bitmap bytes; e.g. a 256 MB heap gives 32 MB.
	 */
	private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/**
	 * At most three loads at once; the rest wait in the queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Callbacks run on the main thread, so they can touch views.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Context context;

	public static AsyncImageLoader getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	public Bitmap getBitmapFromMemoryCache(String key) {
		return key == null ? null : memoryCache.get(key);
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// An existing entry is kept, not replaced.
		if (key != null && bitmap != null && memoryCache.get(key) == null) {
			memoryCache.put(key, bitmap);
		}
	}

	/**
	 * The picture at once when it is in memory; otherwise null, and the callback gets it when it
	 * has been read from the phone or fetched.
	 */
	public Drawable loadDrawable(final ImageCacher.EnumImageType type, final String url, final ImageCallback callback) {
		// init must be called first; the context is used here and in the callback.
		Bitmap cached = getBitmapFromMemoryCache(url);
		if (cached != null) {
			return new BitmapDrawable(context.getResources(), cached);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(type, url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The callback also runs on failure, with null.
						callback.imageLoaded(bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap), url);
					}
				});
			}
		});
		return null;
	}

	private Bitmap load(ImageCacher.EnumImageType type, String url) {
		File file = ImageCacher.fileFor(context, type, url);
		// A file already on the phone is used without asking the server again.
		if (!file.exists()) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10 * 1000);
				conn.setReadTimeout(20 * 1000);
				// Any status but 200 gives null and leaves no file.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				HttpHelper.copy(in, out);
				out.close();
				in.close();
			} catch (Exception e) {
				// A partly written file is removed, so it is not taken as a finished picture next
				// time.
				file.delete();
				return null;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		Bitmap bitmap = getSmallBitmap(file.getPath());
		addBitmapToMemoryCache(url, bitmap);
		return bitmap;
	}

	/** A picture file decoded at most about 480 pixels a side. */
	public static Bitmap getSmallBitmap(String path) {
		return decodeSampledBitmapFromResource(path, 480);
	}

	/**
	 * A picture file decoded at the smallest power-of-two step that is still reqWidth wide (0:
	 * full size).
	 */
	public static Bitmap decodeSampledBitmapFromResource(String path, int reqWidth) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The first pass reads only the size; if the file cannot be read, outWidth is -1, sample
		// stays 1 and the second decode returns null.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		if (reqWidth > 0) {
			// Doubles while the halved width still reaches reqWidth; e.g. 2000 wide with 480: 1000
			// and 500 pass, 250 does not, so sample 4 decodes 500 wide.
			while (options.outWidth / (sample * 2) >= reqWidth) {
				sample *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
