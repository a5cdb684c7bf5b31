package cn.com.do1.zxjy.widget.download;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file into {@link DownLoadManger#PATH} under the given name, telling the listener
 * the bytes received so far and the total, and then that it ended. The file gets its name only
 * when it is complete.
 */
public class DownLoadThread extends Thread {

    private final String url;
    private final DownLoadListener listener;
    private final String name;

    public DownLoadThread(String url, DownLoadListener listener, String name) {
        this.url = url;
        this.listener = listener;
        this.name = name;
    }

    @Override
    public void run() {
        File dir = new File(DownLoadManger.PATH);
        // The data is written under name.part, so a partial file never carries the final name.
        File part = new File(dir, name + ".part");
        try {
            dir.mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(60000);
            // -1 when the server sends no length; the listener then gets a total of -1.
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                for (int len; (len = in.read(buf)) != -1;) {
                    out.write(buf, 0, len);
                    done += len;
                    // Called on this download thread after every read, each read at most 8192
                    // bytes.
                    listener.onDownLoadLength(done, total);
                }
            } finally {
                // Streams and connection are closed even when reading fails.
                out.close();
                in.close();
                conn.disconnect();
            }
            part.renameTo(new File(dir, name));
        } catch (IOException e) {
            Log.e("DownLoadThread", "download failed: " + url, e);
            // A failed download leaves no partial file behind.
            part.delete();
        }
        // Called after success and failure alike; this call alone doesn't tell which.
        listener.downloadAfter();
    }
}
