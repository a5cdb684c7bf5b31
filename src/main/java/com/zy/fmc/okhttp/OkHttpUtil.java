/*
 * Static helpers share one OkHttpClient, whose timeouts are set once in a static block. Each
 * helper builds a Request and then either runs it on the calling thread and returns the Response,
 * or enqueues it with a Callback that OkHttp runs on its own thread. Form bodies come from one
 * helper that drops null values. Uploads mix string fields with file parts. Downloads stream into
 * a .part file, which is renamed to its final name only after the whole body is written, and every
 * stage is reported to a ProgressResponseListener.
 */
package com.zy.fmc.okhttp;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.zy.fmc.util.ExerciseFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * HTTP calls on OkHttp for the screens that use it: GET and form POST, at once or in the
 * background, multipart upload of exercise answers, and file download with progress.
 */
public class OkHttpUtil {

	private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
	/**
	 * Every call here goes through this one client, so all calls share its connection pool and the
	 * timeouts below.
	 */
	private static final OkHttpClient CLIENT = new OkHttpClient();

	static {
		// Connecting may take 30 seconds and each socket read or write 60. A call that stalls
		// longer fails with an IOException.
		CLIENT.setConnectTimeout(30, TimeUnit.SECONDS);
		CLIENT.setReadTimeout(60, TimeUnit.SECONDS);
		CLIENT.setWriteTimeout(60, TimeUnit.SECONDS);
	}

	/**
	 * Blocks the caller until the response headers arrive. The caller then owns the Response and
	 * its body.
	 */
	public static Response getSync(String url) throws IOException {
		return CLIENT.newCall(new Request.Builder().url(url).build()).execute();
	}

	public static void getASync(String url, Callback callback) {
		CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(callback);
	}

	public static Response postSyncFormEncoding(String url, Map<String, String> params) throws IOException {
		return CLIENT.newCall(new Request.Builder().url(url).post(form(params)).build()).execute();
	}

	public static void postAsyncFormMap(String url, Callback callback, Map<String, String> params) {
		CLIENT.newCall(new Request.Builder().url(url).post(form(params)).build()).enqueue(callback);
	}

	/**
	 * Entries with a null value are left out, and a null map gives an empty form, so {a=1, b=null}
	 * posts only a=1.
	 */
	private static RequestBody form(Map<String, String> params) {
		FormEncodingBuilder builder = new FormEncodingBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getValue() != null) {
					builder.add(e.getKey(), e.getValue());
				}
			}
		}
		return builder.build();
	}

	/**
	 * Posts the fields and the files as multipart/form-data, each file under its own field name.
	 */
	public static Response postSyncUpload(String url, List<ExerciseFileUtil> files, Map<String, Object> params) throws IOException {
		// FORM sets the type to multipart/form-data. Without it, the builder's default
		// multipart/mixed type would be sent.
		MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
		if (params != null) {
			for (Map.Entry<String, Object> e : params.entrySet()) {
				if (e.getValue() != null) {
					// Non-string values are sent as their String.valueOf text, so the Integer 3 is
					// posted as "3".
					builder.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
				}
			}
		}
		if (files != null) {
			for (ExerciseFileUtil f : files) {
				File file = f.getFile();
				// Files that are missing on disk are skipped without error, so the request can
				// carry fewer parts than the list has.
				if (file != null && file.exists()) {
					// The field name comes from getFileName, while the filename sent in the part
					// is the file's name on disk.
					builder.addFormDataPart(f.getFileName(), file.getName(), RequestBody.create(OCTET_STREAM, file));
				}
			}
		}
		return CLIENT.newCall(new Request.Builder().url(url).post(builder.build()).build()).execute();
	}

	/**
	 * Downloads the url into dir/fileName in the background; the listener hears the progress and,
	 * last, done (also when the download failed, then with no file written).
	 */
	public static void downloadAsyn(String url, final ProgressResponseListener listener, final String dir, final String fileName) {
		CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				// Done with 0 bytes and length -1 is the same signal used below for an HTTP error
				// status and for a failed write.
				listener.onResponseProgress(0, -1, true);
			}

			@Override
			public void onResponse(Response response) throws IOException {
				File target = new File(dir, fileName);
				if (!response.isSuccessful()) {
					// Closes the unread body so the connection is released before returning.
					response.body().close();
					listener.onResponseProgress(0, -1, true);
					return;
				}
				// Creates the folder and any missing parents. An existing folder is left as it is.
				new File(dir).mkdirs();
				// Writing to a separate .part file means a half-written download never sits under
				// the final name.
				File part = new File(dir, fileName + ".part");
				// This is -1 when the server sends no length, and it is passed to the listener
				// unchanged.
				long length = response.body().contentLength();
				long read = 0;
				InputStream in = response.body().byteStream();
				try {
					OutputStream out = new FileOutputStream(part);
					try {
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
							read += n;
							// Runs after each chunk of up to 8192 bytes, on OkHttp's callback
							// thread, with done false. A 20000-byte body read in full buffers
							// reports 8192, 16384 and 20000.
							listener.onResponseProgress(read, length, false);
						}
					} finally {
						out.close();
					}
				} catch (IOException e) {
					// Deletes the partial file and reports done with -1. The target file is never
					// touched on this path.
					part.delete();
					listener.onResponseProgress(0, -1, true);
					return;
				} finally {
					// The input stream is closed on every path. A close error is ignored because
					// the outcome has already been reported or is about to be.
					try {
						in.close();
					} catch (IOException ignored) {
					}
				}
				part.renameTo(target);
				// The final done call carries the total bytes read and the length the server
				// reported.
				listener.onResponseProgress(read, length, true);
			}
		});
	}
}
