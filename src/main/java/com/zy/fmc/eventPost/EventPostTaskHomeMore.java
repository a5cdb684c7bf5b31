package com.zy.fmc.eventPost;

import android.os.Bundle;

/**
 * 
 * 描述：通过EventBus产生事件，查询更多的作业或试卷信息
 */
public class EventPostTaskHomeMore {
	// default 1=网络正常获取数据
	private int queryType = 1;

	// 作业或试卷名称（查询条件）
	private String homeworkTitle;

	/**
	 * Sent alongside homeworkTitle and courseNo as query conditions. Nothing here checks for null
	 * or empty.
	 */
	private String studentIdString;

	private String courseNo;
	// 一些请求参数
	private Bundle paramBundle;

	/**
	 * The no-arg form keeps queryType at its default of 1 and leaves every other field null.
	 */
	public EventPostTaskHomeMore() {
	}

	/**
	 * Stores the Bundle reference as given. Later changes to that Bundle by the caller show up in
	 * this event.
	 */
	public EventPostTaskHomeMore(int queryType, String homeworkTitle,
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
