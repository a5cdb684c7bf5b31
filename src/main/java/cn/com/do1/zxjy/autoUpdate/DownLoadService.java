/*
 * Runs one download at a time on a plain background thread and reports back on the main thread
 * through a Handler. onStartCommand ignores starts while mRunning is set. download streams the
 * response into a cache file and posts progress updates as it goes. A final posted runnable shows
 * the outcome, opens the file if asked, clears mRunning and stops the service.
 */
package cn.com.do1.zxjy.autoUpdate;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import cn.com.do1.zxjy.util.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the app's update package: posts the JSON "body" to "url", writes the answer to
 * update.apk, shows the progress in a notification, and with "auto_install" opens the package
 * for installation when it is complete.
 */
public class DownLoadService extends Service {

    /**
     * A single id, so each progress update replaces the last notification instead of stacking new
     * ones.
     */
    private static final int NOTIFY_ID = 0x5a1;
    private static final String CHANNEL = "update";

    /**
     * Built along with the service on the main thread, so every runnable posted to it runs there.
     */
    private final Handler mHandler = new Handler();
    /**
     * Read and written only on the main thread (in onStartCommand and in the final posted
     * runnable), so it needs no lock.
     */
    private boolean mRunning;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent, or a second start while a download runs, returns at once without touching
        // the running download.
        if (intent == null || mRunning) {
            return START_NOT_STICKY;
        }
        mRunning = true;
        final String url = intent.getStringExtra("url");
        final String body = intent.getStringExtra("body");
        final boolean autoInstall = intent.getBooleanExtra("auto_install", false);
        // Falls back to the internal cache when external storage is unavailable; an existing
        // update.apk is overwritten.
        final File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "update.apk");
        new Thread() {
            @Override
            public void run() {
                final boolean ok = download(url, body, file);
                // Posted so that the notification, the install and the reset of mRunning all
                // happen on the main thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Passing -1 leaves out the progress bar and percent text, so only the
                        // outcome title shows.
                        notifyProgress(ok ? "下载完成" : "下载失败", -1);
                        if (ok && autoInstall) {
                            Tools.openFile(DownLoadService.this, file);
                        }
                        mRunning = false;
                        stopSelf(startId);
                    }
                });
            }
        }.start();
        return START_NOT_STICKY;
    }

    private boolean download(String url, String body, File file) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(60000);
            // Without a body, the connection keeps HttpURLConnection's default GET.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // Any status other than 200 counts as a failure, and no file is written.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return false;
            }
            // This is -1 when the server sends no Content-Length, and then the percent stays 0 for
            // the whole download.
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                for (int len; (len = in.read(buf)) != -1;) {
                    out.write(buf, 0, len);
                    done += len;
                    // Example: 3,500,000 of 7,000,000 bytes gives 50. done * 100 is computed as a
                    // long, so large files do not overflow.
                    final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Posting only when the value changes caps updates at 101 (0 to 100), instead
                    // of one per 8 KB read.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyProgress("正在下载新版本", percent);
                            }
                        });
                    }
                }
            } finally {
                // Closed in finally so that a failed read still releases the file and the
                // connection; any partial file stays on disk.
                out.close();
                in.close();
                conn.disconnect();
            }
            return true;
        } catch (IOException e) {
            Log.e("DownLoadService", "update download failed: " + url, e);
            return false;
        }
    }

    /** Shows title with the progress in percent (none when percent is negative). */
    @SuppressWarnings("deprecation")
    private void notifyProgress(String title, int percent) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Channels are required from API 26 on; creating the same channel id again on each call
        // does no harm.
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "更新", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(getApplicationInfo().icon).setContentTitle(title);
        // Example: percent 42 gives a bar at 42 of 100 and the text "42%".
        if (percent >= 0) {
            builder.setProgress(100, percent, false).setContentText(percent + "%");
        }
        nm.notify(NOTIFY_ID, builder.build());
    }
}
