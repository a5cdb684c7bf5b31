package cn.com.do1.zxjy.util;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.webkit.MimeTypeMap;

import cn.com.do1.component.util.Log;
import cn.com.do1.component.util.ToastUtil;

@SuppressLint("NewApi")
public class FileDownloader {
	private static final String DL_ID = "downloadId";
	private Context ctx;
	private SharedPreferences prefs;
	private static DownloadManager downManager;
	private DownloadManager.Request request;
	private static FileDownloader fileDownloader;

	private FileDownloader() {
	}

	/**
	 * The first caller's Context is kept for the life of the singleton; later calls ignore their
	 * argument.
	 */
	public static FileDownloader instance(Context ctx) {
		if (fileDownloader == null) {
			fileDownloader = new FileDownloader();
			downManager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
			fileDownloader.prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
			fileDownloader.ctx = ctx;
		}
		return fileDownloader;
	}

	public void downFile(String url, String fileName) {
		// Only one download id is tracked: while the key exists, further calls check that one
		// download's status, whatever url is passed; once it has finished or failed the key is
		// cleared and the requested file is enqueued.
		if (!prefs.contains(DL_ID)) {
			request = new DownloadManager.Request(Uri.parse(url));
			request.setNotificationVisibility(0);
			request.setTitle("\u4e0b\u8f7d");
			request.setDescription(fileName + "\u6b63\u5728\u4e0b\u8f7d");
			request.setAllowedOverRoaming(false);
			// This overrides the 0 set earlier, so the notification shows both while running and
			// on completion.
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
			String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
			request.setMimeType(mimeString);
			// 设置下载的路径
			request.setDestinationInExternalPublicDir("/download/", url.substring(url.lastIndexOf("/") + 1));
			// 获取此次下载的ID
			long id = downManager.enqueue(request);
			ToastUtil.showShortMsg(ctx, fileName + "\u6b63\u5728\u4e0b\u8f7d");
			prefs.edit().putLong(DL_ID, id).commit();
		} else {
			queryDownloadStatus();
			if (!prefs.contains(DL_ID)) {
				downFile(url, fileName);
			}
		}
	}

	private void queryDownloadStatus() {
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(prefs.getLong(DL_ID, 0));
		Cursor c = downManager.query(query);
		if (c.moveToFirst()) {
			int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			// PAUSED and PENDING fall through to RUNNING, so all three just log and keep the
			// stored id.
			switch (status) {
			case DownloadManager.STATUS_PAUSED:
				Log.v("STATUS_PAUSED");
			case DownloadManager.STATUS_PENDING:
				Log.v("STATUS_PENDING");
			case DownloadManager.STATUS_RUNNING: {
				Log.v("STATUS_RUNNING");
				break;
			}
			case DownloadManager.STATUS_SUCCESSFUL: {
				Log.v("\u4e0b\u8f7d\u5b8c\u6210");
				// The finished download stays in DownloadManager; only its id is cleared.
				prefs.edit().remove(DL_ID).commit();
				return;
			}
			case DownloadManager.STATUS_FAILED: {
				Log.v("STATUS_FAILED");
				downManager.remove(prefs.getLong(DL_ID, 0));
				// The download id is removed too, so downFile enqueues the requested file again.
				prefs.edit().remove(DL_ID).commit();
				break;
			}
			}
		} else {
			// The download was removed from DownloadManager (as in the Downloads app): clear its id.
			prefs.edit().remove(DL_ID).commit();
		}
	}

}
