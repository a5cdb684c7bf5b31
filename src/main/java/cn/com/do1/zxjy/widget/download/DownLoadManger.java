/*
 * Checks whether FileUtil can read a named file under a fixed external-storage folder. If it
 * cannot, and a listener is given, it starts a DownLoadThread to fetch the file. Returns true only
 * when bytes were read.
 */
package cn.com.do1.zxjy.widget.download;

import android.os.Environment;

public class DownLoadManger {
	
	/**
	 * Folder under the external storage root; files are looked up as PATH + "/" + name.
	 */
	public static final String PATH = Environment.getExternalStorageDirectory()+"/pdf";

	/**
	 * @param url 下载路径
	 * @param downLoadListener 监听
	 * @param name 文件名
	 */
	public static boolean  putDownTask(String url, DownLoadListener downLoadListener, String name){
		boolean haveFile = false;		
	byte[] fileBytes =	FileUtil.fileToByte(PATH+"/"+name);
	// A non-null result means the file is present, so no download starts. With a null listener
	// nothing starts either, and false is returned.
	if (fileBytes!=null) {
		haveFile=true;
	}else {
		if(downLoadListener != null){
			DownLoadThread	taskThread = new DownLoadThread(url, downLoadListener, name);
			taskThread.start();
		}
	}
		return haveFile;
	}
}
