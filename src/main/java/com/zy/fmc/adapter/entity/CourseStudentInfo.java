/*
 * Holds student and parent item lists plus registration counters for an adapter to read. The
 * constructor starts every counter at zero and both lists empty. Setters store values as given, so
 * nothing checks that registered plus not-registered equals the total.
 */
package com.zy.fmc.adapter.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来构造注册状态,然后提供给adapter 使用
 */
public class CourseStudentInfo {

	/**
	 * Items are typed as Object, so any kind of entry can be mixed in. The getters hand out these
	 * same list instances, so callers fill them in place rather than through a setter.
	 */
	private List<Object> studentInfoItems;
	private List<Object> parentInfoItems;

	/**
	 * No counter is derived from the lists; each stays at zero until its setter is called.
	 */
	private int totalParentCount;
	private int notRegParentCount;
	private int regParentCount;
	private int totalStudentCount;
	private int notRegStudentCount;
	private int regStudentCount;

	public List<Object> getStudentInfoItems() {
		return studentInfoItems;
	}

	public List<Object> getParentInfoItems() {
		return parentInfoItems;
	}

	public CourseStudentInfo() {
		this.totalParentCount = 0;
		this.notRegParentCount = 0;
		this.regParentCount = 0;
		this.totalStudentCount = 0;
		this.notRegStudentCount = 0;
		this.regStudentCount = 0;
		this.studentInfoItems = new ArrayList<Object>();
		this.parentInfoItems = new ArrayList<Object>();
	}

	public int getTotalParentCount() {
		return totalParentCount;
	}

	public void setTotalParentCount(int totalParentCount) {
		this.totalParentCount = totalParentCount;
	}

	public int getNotRegParentCount() {
		return notRegParentCount;
	}

	public void setNotRegParentCount(int notRegParentCount) {
		this.notRegParentCount = notRegParentCount;
	}

	public int getRegParentCount() {
		return regParentCount;
	}

	public void setRegParentCount(int regParentCount) {
		this.regParentCount = regParentCount;
	}

	public int getTotalStudentCount() {
		return totalStudentCount;
	}

	public void setTotalStudentCount(int totalStudentCount) {
		this.totalStudentCount = totalStudentCount;
	}

	public int getNotRegStudentCount() {
		return notRegStudentCount;
	}

	public void setNotRegStudentCount(int notRegStudentCount) {
		this.notRegStudentCount = notRegStudentCount;
	}

	public int getRegStudentCount() {
		return regStudentCount;
	}

	public void setRegStudentCount(int regStudentCount) {
		this.regStudentCount = regStudentCount;
	}
}
