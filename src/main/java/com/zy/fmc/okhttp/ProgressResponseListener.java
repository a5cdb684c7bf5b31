package com.zy.fmc.okhttp;

/**
 * Told how far a download has come; done is true once, after the last byte is written.
 */
public interface ProgressResponseListener {
	/**
	 * contentLength is -1 on failure, or when the length is unknown.
	 */
	void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
