/*
 * Plain holder for a child's id, member id and full name, filled either all at once or one field
 * at a time through setters.
 */
package com.zy.fmc.adapter.entity;

/**
 * 购物车 所需数据
 */
public class ShoppingGroup {

	private String childID;
	private String childMemberID;
	private String childFullName;

	public String getChildID() {
		return childID;
	}

	public void setChildID(String childID) {
		this.childID = childID;
	}

	public String getChildMemberID() {
		return childMemberID;
	}

	public void setChildMemberID(String childMemberID) {
		this.childMemberID = childMemberID;
	}

	public String getChildFullName() {
		return childFullName;
	}

	public void setChildFullName(String childFullName) {
		this.childFullName = childFullName;
	}

	/**
	 * Arguments come in the order id, member id, full name; the no-argument constructor leaves all
	 * three null.
	 */
	public ShoppingGroup(String childID, String childMemberID, String childFullName) {
		this.childID = childID;
		this.childMemberID = childMemberID;
		this.childFullName = childFullName;
	}

	public ShoppingGroup() {
	}
}
