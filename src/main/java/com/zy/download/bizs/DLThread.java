package com.zy.download.bizs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Fetches one byte range of a task over HTTP into its file, going on from the bytes already in
 * the file, and reports to the task.
 */
class DLThread implements Runnable {

	/**
	 * Connect and read timeouts expire into the IOException branch and are reported as a failure.
	 */
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 20 * 1000;

	private final DLThreadInfo threadInfo;
	private final File file;
	private final List<DLHeader> headers;
	private final IDLThreadListener listener;
	/**
	 * Volatile because stop() is called from a thread other than the read loop.
	 */
	private volatile boolean stopped;

	/** Set when the range could not be fetched: the HTTP status (-1 when none came) and why. */
	int errorStatus = -1;
	String error;

	DLThread(DLThreadInfo threadInfo, File file, List<DLHeader> headers, IDLThreadListener listener) {
		this.threadInfo = threadInfo;
		this.file = file;
		this.headers = headers;
		this.listener = listener;
	}

	void stop() {
		stopped = true;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		RandomAccessFile out = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(threadInfo.url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			if (headers != null) {
				for (DLHeader header : headers) {
					conn.setRequestProperty(header.key, header.value);
				}
			}
			// A Range header is sent only when resuming; with end -1 it is open-ended, as in
			// "bytes=500-".
			if (threadInfo.start > 0) {
				conn.setRequestProperty("Range", "bytes=" + threadInfo.start + "-"
						+ (threadInfo.end > 0 ? String.valueOf(threadInfo.end) : ""));
			}
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				// The server sends the whole file: begin again from the first byte.
				threadInfo.start = 0;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				errorStatus = code;
				error = "HTTP " + code;
				listener.onStop(threadInfo);
				return;
			}
			// The length counts only the bytes sent. Resuming at 500 with 1000 more gives end
			// 1499; an unknown length (-1) leaves end as it was.
			int length = conn.getContentLength();
			if (length > 0) {
				threadInfo.end = threadInfo.start + length - 1;
			}
			out = new RandomAccessFile(file, "rw");
			// Cut at start so a restart after a 200 leaves no old bytes past the new data.
			out.setLength(threadInfo.start);
			out.seek(threadInfo.start);
			in = conn.getInputStream();
			byte[] buf = new byte[8192];
			int n;
			// The flag is checked between reads, so a stop lands after at most one more read.
			while (!stopped && (n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				threadInfo.start += n;
				listener.onProgress(n);
			}
			if (stopped) {
				listener.onStop(threadInfo);
			} else {
				listener.onFinish(threadInfo);
			}
		} catch (IOException e) {
			// String.valueOf gives "null" for an exception with no message, so error is always set
			// here and onStop reports a failure.
			error = String.valueOf(e.getMessage());
			listener.onStop(threadInfo);
		} finally {
			closeQuietly(in);
			closeQuietly(out);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
