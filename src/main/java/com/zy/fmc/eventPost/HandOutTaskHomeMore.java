package com.zy.fmc.eventPost;

import android.os.Bundle;

/**
 * 
 * 描述：通过EventBus产生事件，查询更多的作业或试卷信息
 */
public class HandOutTaskHomeMore {
	// default 1=网络正常获取数据
	private int queryType = 1;

	// 作业或试卷名称（查询条件）
	private String homeworkTitle;

	/**
	 * Query condition passed through as given. Null and empty are not rejected here.
	 */
	private String studentIdString;

	private String courseNo;
	// 一些请求参数
	private Bundle paramBundle;

	/**
	 * The no-arg form keeps queryType at 1 and leaves the rest null. It has the same fields as
	 * EventPostTaskHomeMore, but it is its own type so it reaches different subscribers.
	 */
	public HandOutTaskHomeMore() {
	}

	/**
	 * The Bundle is kept by reference, not copied.
	 */
	public HandOutTaskHomeMore(int queryType, String homeworkTitle,
			String studentIdString, String courseNo, Bundle paramBundle) {
		this.queryType = queryType;
		this.homeworkTitle = homeworkTitle;
		this.studentIdString = studentIdString;
		this.courseNo = courseNo;
		this.paramBundle = paramBundle;
	}

	/**
	 * @return studentIdString
	 */
	public String getStudentIdString() {
		return studentIdString;
	}

	/**
	 * @param studentIdString
	 *            要设置的 studentIdString
	 */
	public void setStudentIdString(String studentIdString) {
		this.studentIdString = studentIdString;
	}

	/**
	 * @return homeworkTitle
	 */
	public String getHomeworkTitle() {
		return homeworkTitle;
	}

	/**
	 * @param homeworkTitle
	 *            要设置的 homeworkTitle
	 */
	public void setHomeworkTitle(String homeworkTitle) {
		this.homeworkTitle = homeworkTitle;
	}

	/**
	 * @return paramBundle
	 */
	public Bundle getParamBundle() {
		return paramBundle;
	}

	/**
	 * @param paramBundle
	 *            要设置的 paramBundle
	 */
	public void setParamBundle(Bundle paramBundle) {
		this.paramBundle = paramBundle;
	}

	/**
	 * @return courseNo
	 */
	public String getCourseNo() {
		return courseNo;
	}

	/**
	 * @param courseNo
	 *            要设置的 courseNo
	 */
	public void setCourseNo(String courseNo) {
		this.courseNo = courseNo;
	}

	/**
	 * @return queryType
	 */
	public int getQueryType() {
		return queryType;
	}

	/**
	 * @param queryType
	 *            要设置的 queryType
	 */
	public void setQueryType(int queryType) {
		this.queryType = queryType;
	}

}
