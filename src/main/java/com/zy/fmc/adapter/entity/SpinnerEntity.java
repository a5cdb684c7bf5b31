/*
 * Holds one selectable entry as an id and display value plus three student identifiers, and prints
 * all five on one line through toString.
 */
package com.zy.fmc.adapter.entity;

/**
 * 学生选择
 */
public class SpinnerEntity {

	private String vipStudentNo;
	private String vipStudentId;
	private String stmsStudentId;
	private String itemId;
	private String itemValue;

	public String getVipStudentNo() {
		return vipStudentNo;
	}

	public void setVipStudentNo(String vipStudentNo) {
		this.vipStudentNo = vipStudentNo;
	}

	public String getVipStudentId() {
		return vipStudentId;
	}

	public void setVipStudentId(String vipStudentId) {
		this.vipStudentId = vipStudentId;
	}

	public String getStmsStudentId() {
		return stmsStudentId;
	}

	public void setStmsStudentId(String stmsStudentId) {
		this.stmsStudentId = stmsStudentId;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemValue() {
		return itemValue;
	}

	public void setItemValue(String itemValue) {
		this.itemValue = itemValue;
	}

	/**
	 * Leaves the three student identifiers null, which toString prints as the text null.
	 */
	public SpinnerEntity(String itemId, String itemValue) {
		this.itemId = itemId;
		this.itemValue = itemValue;
	}

	public SpinnerEntity() {
	}

	@Override public String toString() {
		// Fields are joined by spaces, with two ideographic spaces between itemId and
		// stmsStudentId. For example, new SpinnerEntity("1", "A") prints A, two spaces, 1, two
		// ideographic spaces, then null three times.
		return itemValue + "  " + itemId + "　　" + stmsStudentId + "   " + vipStudentId + "   " + vipStudentNo;
	}
}
