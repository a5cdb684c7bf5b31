package com.zy.fmc.eventPost;

import com.zy.download.bizs.DLInfo;

/**
 * A download failed: status is the HTTP status (or -1 when no answer came), error the reason.
 */
public class DLOnErrorEvent extends DLMessageEvent<DLInfo> {

	/**
	 * Stays 0 until set; 0 is neither an HTTP status nor -1.
	 */
	private int status;
	private String error;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
