/*
 * Downloads the file at the URL passed as the first execute argument into an fmc folder on
 * external storage, then tries to open it. onPreExecute shows a progress dialog on the UI thread.
 * doInBackground streams the HTTP body into a file named after the URL's last path segment.
 * onPostExecute dismisses the dialog and either starts the intent built by
 * LoadFileAsyncUilt.openFile or shows a toast. The string "NETWORK_EXC" carries a failed download
 * from the background thread to onPostExecute. The dialog, the intent check and the toasts all use
 * the context, so the task needs the one-argument constructor.
 */
package com.zy.fmc.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.zy.fmc.libraryviews.CustomProgressDialog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoadFileAsyncTask extends AsyncTask<String, Void, String> {
    /**
     * Left null by the no-argument constructor, yet onPreExecute and onPostExecute both pass it
     * on.
     */
    private Context context;
    private CustomProgressDialog mProgressDialog;
    private String mImageUrl;

    public LoadFileAsyncTask() {

    }

    public LoadFileAsyncTask(Context _context) {
        this.context = _context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = new CustomProgressDialog(context);
        mProgressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        // Only the first argument is used, and calling execute() with no arguments makes params[0]
        // throw.
        mImageUrl = params[0];
        return downloadImage(mImageUrl);
    }

    @Override
    protected void onPostExecute(String fileName) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // The failure sentinel gets a "not found" toast. Any other value is treated as a local
        // file path.
        if (!fileName.equals("NETWORK_EXC")) {
            if (fileName != null) {
                Intent fileIntent = LoadFileAsyncUilt.openFile(fileName);
                // The activity starts only when isIntentAvailable approves the intent. Otherwise a
                // toast tells the user an app is needed.
                if (LoadFileAsyncUilt.isIntentAvailable(context, fileIntent)) {
                    context.startActivity(fileIntent);
                } else {
                    ToastUtil.showShort(context, "需要下载offer软件");
                }
            }
        } else {
            ToastUtil.showShort(context, "找不到服务器文件资源");
        }
    }

    /**
     * 此方法将文件下载到SD卡的fmc目录中
     *
     * @param urlString 文件地址
     * @return 本地文件路径，失败时返回NETWORK_EXC
     */
    private String downloadImage(String urlString) {
        HttpURLConnection con = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        // The storage state is only logged, and the download goes ahead either way.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Log.d("TAG", "monted sdcard");
        } else {
            Log.d("TAG", "has no sdcard");
        }
        File imageFile = null;
        try {
            URL url = new URL(urlString);
            con = (HttpURLConnection) url.openConnection();
            // Connecting for more than 5 s or waiting more than 15 s between reads throws into the
            // catch below.
            con.setConnectTimeout(5 * 1000);
            con.setReadTimeout(15 * 1000);
            con.setDoInput(true);
            con.setDoOutput(false);
            bis = new BufferedInputStream(con.getInputStream());
            // The file is created only after the input stream has opened. If the connection fails
            // earlier, imageFile stays null and there is nothing to delete.
            imageFile = new File(getImagePath(urlString));
            bos = new BufferedOutputStream(new FileOutputStream(imageFile));
            byte[] b = new byte[1024];
            int len;
            // Copies in 1024-byte chunks and flushes after each one.
            while ((len = bis.read(b)) != -1) {
                bos.write(b, 0, len);
                bos.flush();
            }
        } catch (Exception e) {
            // Removes a partly written file so a broken download is not left on disk.
            if (imageFile != null) {
                imageFile.delete();
            }
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            // The finally block still runs after this return, so the streams and the connection
            // get closed.
            return "NETWORK_EXC";
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
                if (con != null) {
                    con.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return imageFile.getPath();
    }

    private String getImagePath(String urlString) {
        String imageName = "";
        int index = urlString.lastIndexOf("/");
        imageName = urlString.substring(index + 1);
        String path = android.os.Environment.getExternalStorageDirectory().getPath() + "/fmc/";
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        path += imageName;
        return path;
    }
}
