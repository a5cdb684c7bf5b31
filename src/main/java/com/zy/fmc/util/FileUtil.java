/*
 * Builds file locations under the external-storage camera folder, turns a gallery pick into a file
 * path, formats byte counts, creates files, reads asset text and copies a file into the camera
 * folder. The URI builder and the copier share PHOTO_DIR, so files they produce land in the same
 * place. Most failures are printed and reported as a null path or a false flag rather than thrown.
 */
package com.zy.fmc.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.util.EncodingUtils;

public class FileUtil {
	/**
	 * Resolved once, when the class loads, from the external storage root; later storage changes
	 * do not move it.
	 */
	private static final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory() + "/DCIM/Camera");// 照片目录
	/**
	 * Kept as doubles so the divisions in generateFileSize keep a fraction: MB is 1048576 and GB
	 * is 1073741824.
	 */
	private final static double KB = 1024;// 定，KB与字节的倍数  
    private final static double MB = (KB * 1024);  
    private final static double GB = (MB * 1024); 
    /**
     * 获取图片路径Uri
     * @param fileName
     * @return
     */
	public static Uri getPicOutFileUri(String fileName) {
		Uri uri = null;
		String storageState = android.os.Environment.getExternalStorageState();		
		// Only the removed state gives a null URI; any other state, such as unmounted or
		// read-only, still builds a path.
		if (android.os.Environment.MEDIA_REMOVED.equals(storageState)) {	
		}else {				
			if (!PHOTO_DIR.exists()) {
				PHOTO_DIR.mkdirs();
			}
			if(fileName != null)
			{
				File f = new File(PHOTO_DIR, fileName);
				uri = Uri.fromFile(f);
			}else
			{
				// A null name falls back to a timestamp name with one-second resolution, so two
				// calls within the same second get the same file.
				File f = new File(PHOTO_DIR, getPicNameByTime());
				uri = Uri.fromFile(f);
			}
		}
		return uri;
	}
	private static String getPicNameByTime()
	{
		String str = null;
		// The pattern gives names of the form IMG_yyyyMMdd_HHmmss.jpg in the default time zone.
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		str = sf.format(new Date());
		str = "IMG_" + str + ".jpg";
		return str;
	}
	/**
	 * 返回从相册获取图片的路径
	 * @param data
	 * @param ct
	 * @return
	 */
	public static String getPicPathByGallery(Intent data,Context ct)
	{
		String path = null;
		// A null intent or a null data URI throws NullPointerException here or on the next line.
		Uri u = data.getData();
		// A URI with no authority, such as a plain file URI, skips the query and returns null
		// instead of its own path.
		if (!TextUtils.isEmpty(u.getAuthority())) {
			// 查询选择图片
			Cursor cursor = ct.getContentResolver().query(u,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					null);
			// 返回 没找到选择图片
			if (null == cursor) {
				
			}else {
				// 光标移动至开头 获取图片路径
				// Reads only the first row; an empty cursor or a missing DATA column leaves null,
				// and the cursor is never closed.
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (cursor.moveToFirst() && index >= 0) {
					path = cursor.getString(index);
				}
				return path;
			}
		} else {
			//图片未找到
		}
		return path;
	}
	public static void delFile(File file)
	{
		// The result of delete is dropped, so a caller cannot tell whether the file went away.
		if(file != null && file.exists())
		{
			file.delete();
		}
	}
	  /** 
     *  
     *<br>功能简述: 生成文件显示大小 
     * 
     *<br>功能详细描述:根据byte大小自动计算，计算后得到KB MB GB 作为后缀 
     * @param fileS 字节大小 
     * @return 文件大小 
     */  
    public static String generateFileSize(long fileS) {  
    	String fileSizeString;
    	// Worked example: 1023 gives "1023B", 1536 gives 1536/1024 = "1.5KB", 1572864 gives
    	// "1.5MB"; negative sizes fall into this first branch.
    	if (fileS < 1024) {  
    		fileSizeString = fileS + "B";  
        } else if (fileS < MB) {  
        	fileSizeString = String.format("%.1f",(double) fileS / KB) + "KB";  
        } else if (fileS < GB) {  
        	fileSizeString = String.format("%.1f",(double) fileS / MB) + "MB";  
        } else {  
        	fileSizeString = String.format("%.1f",(double) fileS / GB) + "GB";  
        }  
        return fileSizeString;  
    }
    /**
     * 判断文件是否存在,不存在的情况下创建文件
     * @param rootPath
     * @param filePath
     * @return
     */
    public synchronized static boolean createFile(String rootPath, String filePath) {
		// True when the file already existed or was created; false when the folder could not be
		// made, createNewFile returned false or it threw IOException. The lock is on the class and
		// covers only callers of this method.
		boolean flag = false;
		File f = null;
		try {
			f = new File(rootPath);
			if (f.exists() || f.mkdirs()) {
				f = new File(f, filePath);
				if (f.exists() || f.createNewFile()) {
					flag = true;
				}else {
					return flag;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return flag;
	}
    //读取assets中的文件内容为字符串
    public static String getStringFromAssert(Context m,String mFileName)
    {
    	String str = null;
    	InputStream is = null;
    	try {
    		is = m.getResources().getAssets().open(mFileName);
    		// The buffer is sized from available() and filled by one read call whose count is not
    		// checked; any exception, such as a missing asset, gives null.
    		int length = is.available();
    		byte[] buffer = new byte[length];
    		is.read(buffer);
    		str = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return str;
    }
    /**
	 * 复制单个文件
	 * 
	 * @param oldPath
	 *            String 原文件路径 如：data/user/0/com.test/files/abc.txt
	 * @param newFileName
	 *            String 复制后路径 如：xyz.txt
	 */
	public static String copyFileWidgetSubject(String oldPath, String newFileName) {
		InputStream inStream = null;
		FileOutputStream fs = null;
		String path = null;
		try {
			File oldfile = new File(oldPath);
			if (oldfile.exists()) { // 文件存在时
				File newfileman = new File(PHOTO_DIR, newFileName);
				inStream = new FileInputStream(oldfile); // 读入原文件
				fs = new FileOutputStream(newfileman);
				
				byte[] buffer = new byte[1024];
				int length;
				// FileInputStream returns -1 at end of file and never 0 for a non-empty buffer, so
				// this loop ends at end of file.
				while ((length = inStream.read(buffer)) > 0) {
					fs.write(buffer, 0, length);
				}
				path = Uri.fromFile(newfileman).getPath();
				// Returning inside try still runs the finally block, so both streams are closed
				// before the path reaches the caller.
				return path;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inStream != null) {
					inStream.close();
				}
				if (fs != null) {
					fs.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Still null when the source file is absent or an exception came before the path was set;
		// an existing target is overwritten.
		return path;
	}
}
