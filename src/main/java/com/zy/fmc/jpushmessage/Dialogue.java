/*
 * Holds one stored message as plain fields with getters and setters. The conversation screen
 * builds one for each message the parent sends and stores it through the database helper.
 */
package com.zy.fmc.jpushmessage;

import android.graphics.Bitmap;

/**
 * One message of a conversation with a teacher: who sent it, its text or picture, and when.
 */
public class Dialogue {

	/** isRead values. */
	public static final int UN_READ = 0;
	/**
	 * isRead holds UN_READ or IS_READ. The conversation screen stores the parent's own sent
	 * messages as IS_READ.
	 */
	public static final int IS_READ = 1;

	private String id;
	/**
	 * For a sent message, the conversation screen puts the sender's number id here and the
	 * teacher's id in otherId.
	 */
	private String userId;
	private String otherId;
	private String title;
	private String message;
	private String url;
	private String imageUrl;
	private String createDate;
	private int isRead;
	private String headPortrait;
	/**
	 * Readable only; nothing in this class sets it, so it stays null.
	 */
	private Bitmap imageBitmap;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOtherId() {
		return otherId;
	}

	public void setOtherId(String otherId) {
		this.otherId = otherId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	public Bitmap getImageBitmap() {
		return imageBitmap;
	}

}
