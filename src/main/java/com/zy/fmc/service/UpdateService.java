/*
 * Each start command that carries an apkUrl extra begins one download on a new thread, unless a
 * download is already running. The thread writes update.apk into a cache folder, updating a
 * notification whenever the whole percent changes. It then posts the file, or null on failure, to
 * the main thread. There the flag is cleared, the installer or a failure toast is shown, and the
 * service stops.
 */
package com.zy.fmc.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new version of the app (the "apkUrl" extra) with its progress in a notification,
 * then opens the installer on it.
 */
public class UpdateService extends Service {

	private static final int NOTIFY_ID = 10012;
	private static final String CHANNEL_ID = "update";

	/**
	 * Read and written only on the main thread, in onStartCommand and in the runnable posted by
	 * finished.
	 */
	private boolean downloading;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String apkUrl = intent == null ? null : intent.getStringExtra("apkUrl");
		// Starts with no URL, or during a running download, are ignored.
		if (apkUrl == null || downloading) {
			return START_NOT_STICKY;
		}
		downloading = true;
		new Thread() {
			@Override
			public void run() {
				File apk = download(apkUrl);
				finished(apk);
			}
		}.start();
		// With NOT_STICKY, a killed process does not recreate the service, so an interrupted
		// download is simply dropped.
		return START_NOT_STICKY;
	}

	private File download(String apkUrl) {
		// Uses the external cache when it is available, and otherwise the internal one. Each
		// download overwrites the same update.apk.
		File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "update.apk");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(30 * 1000);
			// Any status other than 200 yields null, which finished turns into the failure toast.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// This is -1 when the length is unknown, and the percent then stays at 0.
			long length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			long read = 0;
			int lastPercent = -1;
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				read += n;
				// read * 100 is computed as a long before the cast, so large files cannot overflow
				// it. For example, 5,000,000 of 20,000,000 bytes gives 25.
				int percent = length > 0 ? (int) (read * 100 / length) : 0;
				// Posts only when the whole percent changes, so there are at most 101 updates
				// rather than one per chunk.
				if (percent != lastPercent) {
					lastPercent = percent;
					notifyProgress(percent);
				}
			}
			out.close();
			in.close();
			return file;
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void notifyProgress(int percent) {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			// From API 26 a notification needs a channel. Creating the same channel id again on
			// each call changes nothing.
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "更新", NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		// A maximum of 100 with a determinate bar. Ongoing keeps the user from swiping the
		// notification away while the download runs.
		builder.setSmallIcon(getApplicationInfo().icon).setContentTitle("正在下载新版本").setContentText(percent + "%")
				.setProgress(100, percent, false).setOngoing(true);
		// The fixed id makes each call replace the previous notification instead of adding
		// another.
		nm.notify(NOTIFY_ID, builder.build());
	}

	private void finished(final File apk) {
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
		// The toast, the activity start and the flag reset all need the main thread. The download
		// thread only cancels the notification.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				downloading = false;
				if (apk == null) {
					Toast.makeText(getApplicationContext(), "新版本下载失败", Toast.LENGTH_SHORT).show();
				} else {
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					// NEW_TASK is required to start an activity from a service context.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
				}
				// The service stops after either outcome, so a later start with a URL begins
				// afresh.
				stopSelf();
			}
		});
	}
}
