/*
 * Describes one grid cell: its name, an int drawable id, a string handed on to the next screen,
 * and a count of unfinished items, all set through constructors or setters.
 */
package com.zy.fmc.adapter.entity;

/**
 * grid Entity
 */
public class GridInfo {
	private String name;
	private int drawableId;
	/**
	 * 向下个界面传的参数
	 */
	private String activityUrl;
	/**
	 * 未完成数量
	 */
	private int notFinishCount;

	public void setNotFinishCount(int notFinishCount) {
		this.notFinishCount = notFinishCount;
	}

	public int getNotFinishCount() {
		return notFinishCount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getDrawableId() {
		return drawableId;
	}

	public void setDrawableId(int drawableId) {
		this.drawableId = drawableId;
	}

	/**
	 * The two- and zero-argument constructors leave activityUrl null and notFinishCount at zero
	 * until the setters are called.
	 */
	public GridInfo(String name, int drawableId) {
		this.name = name;
		this.drawableId = drawableId;
	}

	public GridInfo() {
	}

	public String getActivityUrl() {
		return activityUrl;
	}

	public void setActivityUrl(String activityUrl) {
		this.activityUrl = activityUrl;
	}

	public GridInfo(String name, int drawableId, String activityUrl) {
		this.name = name;
		this.drawableId = drawableId;
		this.activityUrl = activityUrl;
	}
}
