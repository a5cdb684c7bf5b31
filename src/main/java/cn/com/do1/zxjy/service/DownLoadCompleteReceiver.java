/*
 * Handles two DownloadManager broadcasts. When a download completes, it removes the download whose
 * id is stored under the preference key downloadId if that id differs, clears the key, and opens
 * the completed download's local file through Tools.openFile. When a notification is clicked, it
 * removes the stored download and every clicked id, clears the key and shows a cancel toast.
 */
package cn.com.do1.zxjy.service;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import cn.com.do1.component.util.Log;
import cn.com.do1.component.util.ToastUtil;
import cn.com.do1.zxjy.util.Tools;

import java.io.File;

@SuppressLint("NewApi")
public class DownLoadCompleteReceiver extends BroadcastReceiver {

    private static final String DL_ID = "downloadId";

    @Override
    public void onReceive(final Context context, Intent intent) {
        final SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        DownloadManager dManager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            Log.v("下载完成");// 接收下载完成后的intent
            long downloadApkId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // The stored id is read with default 0. For example, stored 7 and finished 9 removes
            // download 7, and 9 still goes on to be opened.
            if (preferences.getLong(DL_ID, 0) != downloadApkId) {
                dManager.remove(preferences.getLong(DL_ID, 0));
            }
            // Clearing the key means a later broadcast reads the default 0 instead of this id.
            preferences.edit().remove(DL_ID).commit();
            Query query = new Query();
            query.setFilterById(downloadApkId);
            Cursor c = dManager.query(query);
            // Only the first row is used. An empty cursor, as for an unknown id or -1 when the
            // extra is absent, opens nothing.
            if (c.moveToFirst()) {
                int columnIndex = c
                        .getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                String apkFilePath = c.getString(columnIndex);
                if (apkFilePath != null) {
                    Tools.openFile(context, new File(apkFilePath));
                }
            }
        } else if ((DownloadManager.ACTION_NOTIFICATION_CLICKED).equals(intent.getAction())) {
            // 点击通知栏取消下载
            Log.v("取消下载");
            dManager.remove(preferences.getLong(DL_ID, 0));
            preferences.edit().remove(DL_ID).commit();
            long[] ids = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
            // When no ids come with the click, the removal and the toast are both skipped.
            if (ids != null && ids.length > 0) {
                dManager.remove(ids);
                ToastUtil.showShortMsg(context, "已经取消下载");
            }
        }
    }
}
