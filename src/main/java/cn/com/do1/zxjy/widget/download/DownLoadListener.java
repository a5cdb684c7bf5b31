/*
 * Callbacks that report two lengths and signal that a download has ended.
 */
package cn.com.do1.zxjy.widget.download;

public interface DownLoadListener {
	void  onDownLoadLength(long length, long delaultLength);
	void  downloadAfter();
}
