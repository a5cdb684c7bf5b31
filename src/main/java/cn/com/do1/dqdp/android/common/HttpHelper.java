/*
 * Moves bytes between the network and files or streams. toUrl applies the configured httpPort to
 * http URLs without a port, for both downloadFile and postMultipart. Because the field is static,
 * setHttpPort changes it for every later call. callHttp runs postMultipart off the calling thread
 * and turns its outcome into a Handler message. copy does the chunked transfer for downloads and
 * uploads alike.
 */
package cn.com.do1.dqdp.android.common;

import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Plain HTTP calls of the chat and image code: downloads to a file or a stream, and multipart
 * uploads whose answer goes to a Handler (what 0 with the response text, what 1 with the error).
 */
public class HttpHelper {

    private static final String TAG = "dqdp-android";
    /** Port used for http URLs that name none (the app's R.integer.http_port). */
    private static int httpPort = 80;

    public static void setHttpPort(int port) {
        httpPort = port;
    }

    private static URL toUrl(String url) throws IOException {
        URL u = new URL(url);
        if (u.getPort() == -1 && "http".equals(u.getProtocol()) && httpPort != 80) {
            u = new URL(u.getProtocol(), u.getHost(), httpPort, u.getFile());
        }
        return u;
    }

    /**
     * Downloads url into the file at path. Returns the file, or null when the download failed.
     */
    public File downloadFile(String url, String path) {
        File file = new File(path);
        try {
            HttpURLConnection conn = (HttpURLConnection) toUrl(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(60000);
            // Any final status other than 200 returns null before the file is opened, so nothing
            // is written to path.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                return null;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                copy(in, out);
            } finally {
                // These closes run even when copy fails. Such a failure leaves the partly written
                // file at path, and the catch below reports it as null.
                out.close();
                in.close();
                conn.disconnect();
            }
            return file;
        } catch (IOException e) {
            Log.e(TAG, "download failed: " + url, e);
            return null;
        }
    }

    /**
     * Runs the given post and returns the body of the answer.
     */
    public InputStream downImageStream(String url, HttpPost httpPost) throws IOException {
        HttpResponse response = new DefaultHttpClient().execute(httpPost);
        return response.getEntity().getContent();
    }

    /**
     * Posts paramMap to url in the background and reports to handler.
     */
    public void callHttp(final String url, final Map<String, Object> paramMap,
            final HttpMethodType type, final Handler handler) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Success posts what 0 with the body text. An IOException, including the
                    // status one thrown by postMultipart, posts what 1 with its message, e.g.
                    // "HTTP 500".
                    handler.obtainMessage(0, postMultipart(url, paramMap)).sendToTarget();
                } catch (IOException e) {
                    Log.e(TAG, "upload failed: " + url, e);
                    handler.obtainMessage(1, e.getMessage()).sendToTarget();
                }
            }
        });
    }

    private String postMultipart(String url, Map<String, Object> paramMap) throws IOException {
        // A random boundary is unlikely to appear inside file bytes or values.
        String boundary = "----" + UUID.randomUUID().toString();
        HttpURLConnection conn = (HttpURLConnection) toUrl(url).openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(60000);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        // Each entry becomes one part: a boundary line, headers, a blank line, the body, then
        // CRLF. File values stream their content as application/octet-stream under the file's
        // name; other values are sent as their text.
        for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
            Object value = entry.getValue();
            out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
            if (value instanceof File) {
                File file = (File) value;
                out.write(("Content-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + file.getName() + "\"\r\n"
                        + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
            } else {
                out.write(("Content-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\n\r\n" + value).getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The boundary followed by -- ends the body before the answer is read.
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
        int code = conn.getResponseCode();
        // A non-200 answer becomes an IOException so that callHttp reports it as what 1.
        if (code != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new IOException("HTTP " + code);
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = conn.getInputStream();
        try {
            copy(in, body);
        } finally {
            in.close();
            conn.disconnect();
        }
        // The body is decoded as UTF-8, whatever charset the answer declares.
        return body.toString("UTF-8");
    }

    /** Writes all of in to out. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 4096-byte chunks until read returns -1 and closes neither stream; callers
        // close them.
        byte[] buf = new byte[4096];
        for (int len; (len = in.read(buf)) != -1;) {
            out.write(buf, 0, len);
        }
    }
}
