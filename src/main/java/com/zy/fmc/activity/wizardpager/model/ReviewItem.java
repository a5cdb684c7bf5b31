/*
 * Holder for one row of a wizard review: title, shown value, page key, a done flag, homework time,
 * correctness and subject type.
 */
package com.zy.fmc.activity.wizardpager.model;

/**
 * Item de revisão (nome de campo, valor do campo).
 */
public class ReviewItem {
	/**
	 * Values for mIsDo; the three-argument constructor uses DEFAULT_NOFINISH.
	 */
	public static final int DEFAULT_NOFINISH = 0;
	public static final int DEFAULT_ISFINISH = 1;
	
	public static final int DEFAULT_SUBJECT_0 = 11;
	public static final int DEFAULT_SUBJECT_1 = 1;
	public static final int DEFAULT_SUBJECT_2 = 2;
	private String mTitle;
	private String mDisplayValue;
	private String mPageKey;
	private int mIsDo;
	/**
	 * Boxed so it can be null, which is what the three-argument constructor leaves it as.
	 */
	private Long homeworkTime;
	private boolean isRight;
	
	/**
	 * No constructor sets this, so it stays 0 until setSubjectType is called.
	 */
	private int subjectType;

	/**
	 * Delegates with not-finished status and a null time; isRight keeps its false default.
	 */
	public ReviewItem(String title, String displayValue, String pageKey) {
		this(title, displayValue, pageKey, DEFAULT_NOFINISH, null);
	}

	/**
	 * Leaves isRight false; the six-argument form is the one that sets it.
	 */
	public ReviewItem(String title, String displayValue, String pageKey, int isDo, Long _homeworkTime) {
		mTitle = title;
		mDisplayValue = displayValue;
		mPageKey = pageKey;
		mIsDo = isDo;
		homeworkTime = _homeworkTime;
	}
	
	/**
	 * Same as the five-argument form but also records whether the answer was right.
	 */
	public ReviewItem(String title, String displayValue, String pageKey, int isDo, Long _homeworkTime, boolean _isRight) {
		mTitle = title;
		mDisplayValue = displayValue;
		mPageKey = pageKey;
		mIsDo = isDo;
		homeworkTime = _homeworkTime;
		isRight = _isRight;
	}
	

	public boolean isRight() {
		return isRight;
	}

	public void setRight(boolean isRight) {
		this.isRight = isRight;
	}

	public String getDisplayValue() {
		return mDisplayValue;
	}

	public void setDisplayValue(String displayValue) {
		mDisplayValue = displayValue;
	}

	public String getPageKey() {
		return mPageKey;
	}

	public void setPageKey(String pageKey) {
		mPageKey = pageKey;
	}
	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public int getmIsDo() {
		return mIsDo;
	}

	public void setmIsDo(int mIsDo) {
		this.mIsDo = mIsDo;
	}

	public Long getHomeworkTime() {
		return homeworkTime;
	}

	public void setHomeworkTime(Long homeworkTime) {
		this.homeworkTime = homeworkTime;
	}

	public int getSubjectType() {
		return subjectType;
	}

	public void setSubjectType(int subjectType) {
		this.subjectType = subjectType;
	}
}
