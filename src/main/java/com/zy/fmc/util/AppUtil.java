package com.zy.fmc.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * Small helpers of the screens: input checks, list heights, the app's version and logo, saved
 * objects, play times.
 */
public class AppUtil {

	/**
	 * A 1, then a digit from 3 to 9, then nine more digits: 11 digits in all.
	 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern NUMBER_AND_LETTER = Pattern.compile("^[A-Za-z0-9]+$");

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean isPhoneNumberNO(String mobile) {
		// Leading and trailing spaces are trimmed; null gives false.
		return mobile != null && PHONE.matcher(mobile.trim()).matches();
	}

	/** Only English letters and digits (user names and passwords). */
	public static boolean isNumberAndLetter(String text) {
		// Not trimmed; empty text and null give false.
		return text != null && NUMBER_AND_LETTER.matcher(text).matches();
	}

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		setListViewHeightBasedOnChildren(listView, 0);
	}

	/**
	 * Gives a list inside a scroll view the height of all its rows, plus extra pixels.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView, int extra) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		// Each row is built fresh and measured with no limit, so it takes the height its content
		// asks for.
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers fall only between rows. Example: 3 rows of 48 px with 1 px dividers give 146;
		// no rows give just extra.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0) + extra;
		listView.setLayoutParams(params);
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns "" when the package cannot be found.
			return "";
		}
	}

	/** Seconds as mm:ss. */
	public static String getMusicFormatTime(Integer seconds) {
		// Null and negative values give "00:00", and 125 gives "02:05". From 6000 seconds on, the
		// minutes take three digits.
		int s = seconds == null ? 0 : Math.max(seconds, 0);
		return String.format("%02d:%02d", s / 60, s % 60);
	}

	/** The text cut to at most length characters, with "..." when it was longer. */
	public static String subStr(String text, int length) {
		if (text == null) {
			return "";
		}
		// The result can be up to length + 3 characters long. length must not be negative.
		return text.length() <= length ? text : text.substring(0, length) + "...";
	}

	/** A bitmap scaled down until its JPEG form is at most 100 KB. */
	public static Bitmap compBitMap(Bitmap image) {
		if (image == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Sizes are whole kilobytes, so 103,423 bytes count as 100 and pass. Quality drops by 10
		// each step and stops at 10, even if the result is still larger.
		while (out.toByteArray().length / 1024 > 100 && quality > 10) {
			out.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		// Only the JPEG quality changes, not the pixel size. If decoding fails, the original
		// bitmap is returned.
		Bitmap result = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
		return result != null ? result : image;
	}

	/**
	 * The app's launcher icon as a file in the app's cache folder, for shares that take an image
	 * path.
	 */
	public static String getLogoPath(Context context) {
		File file = new File(context.getCacheDir(), "logo.png");
		// Written only when absent, so the cached copy stays until the cache is cleared. The path
		// is returned even if writing failed.
		if (!file.exists()) {
			try {
				InputStream in = context.getResources().openRawResource(context.getApplicationInfo().icon);
				FileOutputStream out = new FileOutputStream(file);
				cn.com.do1.dqdp.android.common.HttpHelper.copy(in, out);
				out.close();
				in.close();
			} catch (Exception e) {
				L.i("AppUtil", "no logo: " + e);
			}
		}
		return file.getAbsolutePath();
	}

	/** Saves an object in the app's files folder under the name. */
	public static void saveObject(Context context, Serializable object, String fileName) {
		try {
			// MODE_PRIVATE replaces any earlier file of that name. Errors are only logged.
			ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
			out.writeObject(object);
			out.close();
		} catch (Exception e) {
			L.i("AppUtil", "not saved: " + e);
		}
	}

	/** The object saved under the name, or null. */
	public static Object readList(Context context, String fileName) {
		try {
			ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName));
			Object o = in.readObject();
			in.close();
			return o;
		} catch (Exception e) {
			// Also null when the file is missing or its contents no longer read back as an object.
			return null;
		}
	}

	/** Opens the phone's dialer so the parent can call about a payment. */
	public static void gotoPaymentZiXun(Context context) {
		// A bare "tel:" opens the dialer with no number filled in. NEW_TASK lets a non-activity
		// context start it.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
