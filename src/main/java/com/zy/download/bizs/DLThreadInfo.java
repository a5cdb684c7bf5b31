package com.zy.download.bizs;

/**
 * The byte range one download thread fetches for a task: from start up to end (end -1 while the
 * size is not known yet).
 */
public class DLThreadInfo {

	public final String resId;
	public final String url;
	/**
	 * start is the next byte to write and also the bytes done; end is the inclusive last byte
	 * index.
	 */
	public int start;
	public int end;

	public DLThreadInfo(String resId, String url, int start, int end) {
		this.resId = resId;
		this.url = url;
		this.start = start;
		this.end = end;
	}
}
