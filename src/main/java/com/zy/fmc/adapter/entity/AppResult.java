package com.zy.fmc.adapter.entity;

/**
 * The answer of the update check: whether it worked, and the newest version with its download address and notes, or why not.
 */
public class AppResult {

	/**
	 * When false, message holds the reason and the other fields may be empty.
	 */
	private boolean success;
	private String version;
	private String downloadUrl;
	private String updateContent;
	private String message;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

	/**
	 * Only settable here; no getter reads it back.
	 */
	public void setMessage(String message) {
		this.message = message;
	}
}
