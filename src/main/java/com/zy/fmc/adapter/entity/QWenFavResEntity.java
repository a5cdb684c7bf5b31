/*
 * Holds a favourite resource as plain string fields behind getters and setters, with no checks or
 * conversions, so each value reads back exactly as it was last set.
 */
package com.zy.fmc.adapter.entity;

/**
 * A Qiaowen resource the parent marked as favourite, with the chapter and book it is in.
 */
public class QWenFavResEntity {

	/**
	 * There is no filling constructor, so every field of a new object is null until its setter is
	 * called.
	 */
	private String resId;
	private String name;
	private String type;
	private String url;
	/**
	 * Duration and size are kept as text like every other field, so a caller that needs a number
	 * must parse them and handle a null or unparsable value.
	 */
	private String duration;
	private String size;
	private String thumbnails;
	private String orderFlag;
	/**
	 * The id and name pairs here and below are set separately; setting an id leaves the matching
	 * name unchanged.
	 */
	private String secondId;
	private String secondName;
	private String groupId;
	private String groupName;
	private String groupDesName;
	private String groupImgUrl;

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getThumbnails() {
		return thumbnails;
	}

	public void setThumbnails(String thumbnails) {
		this.thumbnails = thumbnails;
	}

	public String getOrderFlag() {
		return orderFlag;
	}

	public void setOrderFlag(String orderFlag) {
		this.orderFlag = orderFlag;
	}

	public String getSecondId() {
		return secondId;
	}

	public void setSecondId(String secondId) {
		this.secondId = secondId;
	}

	public String getSecondName() {
		return secondName;
	}

	public void setSecondName(String secondName) {
		this.secondName = secondName;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupDesName() {
		return groupDesName;
	}

	public void setGroupDesName(String groupDesName) {
		this.groupDesName = groupDesName;
	}

	public String getGroupImgUrl() {
		return groupImgUrl;
	}

	public void setGroupImgUrl(String groupImgUrl) {
		this.groupImgUrl = groupImgUrl;
	}
}
