/*
 * Loads pictures into image views off the main thread. Each load first shows a placeholder
 * resource and tags the view with the address. A three-thread pool then gets the bitmap, either
 * from a local path or from an http address through a file in imageCachePath that is downloaded
 * once, optionally rounds its corners, and posts the result back to the main looper. The view's
 * tag is the state shared by the two threads: a result is shown only if the view still carries the
 * address it was fetched for.
 */
package com.do1.minaim.parent.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Pictures from the web for image views: the default picture first, then the picture kept in
 * imageCachePath under the last part of its address, fetched once. A positive round gives rounded
 * corners of that many pixels; asBackground sets the picture as the view's background.
 */
public class ImageViewTool {
	/**
	 * Ends with a slash so a cache file name can be appended directly; computed once, when the
	 * class loads.
	 */
	public static String imageCachePath = SDCardUtil.getImageCacheDir().getAbsolutePath() + "/";
	/**
	 * At most three fetches or decodes run at the same time; further loads wait in the pool's
	 * queue.
	 */
	private static final ExecutorService loader = Executors.newFixedThreadPool(3);
	/**
	 * Every view change from a finished fetch is posted here, so views are only touched on the
	 * main thread.
	 */
	private static final Handler ui = new Handler(Looper.getMainLooper());

	/**
	 * defRes is used both while loading and on failure; no rounding, and the picture goes in as
	 * the image, not the background.
	 */
	public static void getAsyncImageBg(String url, ImageView view, int defRes, boolean cache) {
		load(url, view, defRes, defRes, 0, false);
	}

	public static void getAsyncImageBg(String url, ImageView view, int defRes, boolean cache, int round,
			boolean asBackground) {
		load(url, view, defRes, defRes, round, asBackground);
	}

	/**
	 * Behaves exactly like the six-argument getAsyncImageBg.
	 */
	public static void getIndexAsyncImageBg(String url, ImageView view, int defRes, boolean cache, int round,
			boolean asBackground) {
		load(url, view, defRes, defRes, round, asBackground);
	}

	/** For the picture viewer: the loading picture stays until the picture or failRes shows. */
	public static void asynForShowImage(String url, ImageView view, int failRes) {
		// With defRes 0, show() changes nothing, so the view keeps its current content until the
		// picture or failRes arrives.
		load(url, view, 0, failRes, 0, false);
	}

	/**
	 * With a null bitmap and res 0 the view is left as it is.
	 */
	private static void show(ImageView view, Bitmap bitmap, int res, boolean asBackground) {
		if (asBackground) {
			if (bitmap != null) {
				view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
			} else if (res != 0) {
				view.setBackgroundResource(res);
			}
		} else if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else if (res != 0) {
			view.setImageResource(res);
		}
	}

	/**
	 * Touches the view directly, so it must be called on the main thread; a null view is ignored,
	 * and a null or empty url shows only the placeholder.
	 */
	private static void load(final String url, final ImageView view, int defRes, final int failRes, final int round,
			final boolean asBackground) {
		if (view == null) {
			return;
		}
		show(view, null, defRes, asBackground);
		// Tagging before the empty-url return means an earlier pending fetch for this view no
		// longer matches, so its result is dropped.
		view.setTag(url);
		if (url == null || url.length() == 0) {
			return;
		}
		loader.execute(new Runnable() {
			@Override
			public void run() {
				// Runs on a pool thread; fetch returns null on any failure and rounded passes null
				// through, so failRes is shown.
				final Bitmap bitmap = rounded(fetch(url), round);
				ui.post(new Runnable() {
					@Override
					public void run() {
						// For example, a view tagged with an address ending a.jpg and then
						// re-tagged with one ending b.jpg discards a.jpg's result when it
						// finishes.
						if (url.equals(view.getTag())) {
							show(view, bitmap, failRes, asBackground);
						}
					}
				});
			}
		});
	}

	/** The picture of a web address (kept in imageCachePath) or of a file path; null if none. */
	static Bitmap fetch(String url) {
		try {
			// Anything not starting with "http" is decoded as a local file path; https addresses
			// also take the cached route.
			if (!url.startsWith("http")) {
				return BitmapFactory.decodeFile(url);
			}
			// The cache name is the text after the last '/', so an address ending in /img/p.jpg is
			// kept as imageCachePath + "p.jpg".
			File file = new File(imageCachePath + url.substring(url.lastIndexOf('/') + 1));
			if (!file.exists()) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				if (conn.getResponseCode() != 200) {
					return null;
				}
				InputStream in = conn.getInputStream();
				// Downloading to a ".part" file and renaming it afterwards keeps an interrupted
				// download from sitting under the cache name, which exists() would accept.
				File part = new File(file.getPath() + ".part");
				FileOutputStream out = new FileOutputStream(part);
				cn.com.do1.dqdp.android.common.HttpHelper.copy(in, out);
				out.close();
				in.close();
				part.renameTo(file);
			}
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			Log.e("图片加载失败：" + url);
			return null;
		}
	}

	private static Bitmap rounded(Bitmap bitmap, int round) {
		if (bitmap == null || round <= 0) {
			return bitmap;
		}
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// An opaque rounded rectangle is drawn as a mask; SRC_IN then keeps the picture's pixels
		// only inside it, so the ARGB_8888 corners stay transparent.
		canvas.drawRoundRect(rect, round, round, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return out;
	}
}
