package com.zy.fmc.activity.wizardpager.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Map;

/**
 * One question of a homework wizard: its answer (in the data bundle), the question as the server
 * gave it (the page map), and the time the child spent on it.
 */
public abstract class Page implements PageTreeNode {

	/** The key of the answer in the page's data. */
	public static final String SIMPLE_DATA_KEY = "_";

	protected ModelCallbacks mCallbacks;
	protected Bundle mData = new Bundle();
	protected String mTitle;
	protected boolean mRequired = false;
	private Map<String, Object> pageMapData;
	/**
	 * Starts at 0, so adding time never meets a null.
	 */
	private Long homeworkTime = 0L;
	private Boolean isReviewPage;

	protected Page(ModelCallbacks callbacks, String title) {
		mCallbacks = callbacks;
		mTitle = title;
	}

	public Bundle getData() {
		return mData;
	}

	public String getTitle() {
		return mTitle;
	}

	public boolean isRequired() {
		return mRequired;
	}

	public String getKey() {
		// The key is the title, so renaming a page changes its key in saved bundles and in review
		// links.
		return mTitle;
	}

	/** The question as the server gave it. */
	public Map<String, Object> getPageMapData() {
		return pageMapData;
	}

	public void setPageMapData(Map<String, Object> pageMapData) {
		this.pageMapData = pageMapData;
	}

	/** Milliseconds the child has spent on this question. */
	public Long getHomeworkTime() {
		return homeworkTime;
	}

	public void addHomeworkTime(long millis) {
		homeworkTime += millis;
	}

	/** Non-null on the pages of a marked homework (answers shown, not taken); null while doing it. */
	public Boolean getIsReviewPage() {
		return isReviewPage;
	}

	public void setIsReviewPage(Boolean isReviewPage) {
		this.isReviewPage = isReviewPage;
	}

	@Override
	public Page findByKey(String key) {
		// A single page matches only itself; null lets PageList go on searching.
		return getKey().equals(key) ? this : null;
	}

	@Override
	public void flattenCurrentPageSequence(ArrayList<Page> dest) {
		dest.add(this);
	}

	public abstract Fragment createFragment();

	public abstract void getReviewItems(ArrayList<ReviewItem> dest);

	public boolean isCompleted() {
		// Every page counts as completed unless a subclass says otherwise.
		return true;
	}

	/** The answer changed: the model and its screen are told. */
	public void notifyDataChanged() {
		// mCallbacks is the model given at construction, which passes the change on to its
		// listeners.
		mCallbacks.onPageDataChanged(this);
	}
}
