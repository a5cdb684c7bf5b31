/*
 * Detects a downward pull while the ScrollView sv is at its top. onInterceptTouchEvent takes the
 * gesture over, and onTouchEvent sets mRefreshState by pull distance and calls the listener on
 * release. The state stays REFRESHING, and blocks new pulls, until finishRefresh. sv must be set
 * before any pull is taken.
 */
package com.do1.minaim.parent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Holds the chat's ScrollView (sv): pulling down past its top asks the listener for older
 * messages (state REFRESHING) until finishRefresh().
 */
public class TryRefreshableView extends LinearLayout {
	public static final int DONE = 0;
	public static final int PULL_TO_REFRESH = 1;
	public static final int RELEASE_TO_REFRESH = 2;
	public static final int REFRESHING = 4;
	/**
	 * In pixels of touch movement from the ACTION_DOWN position.
	 */
	private static final int PULL_DISTANCE = 60;

	public interface RefreshListener {
		void onRefresh();
	}

	public ScrollView sv;
	public int mRefreshState = DONE;
	private RefreshListener refreshListener;
	private float startY = -1;

	public TryRefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRefreshListener(RefreshListener listener) {
		this.refreshListener = listener;
	}

	public void finishRefresh() {
		mRefreshState = DONE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && mRefreshState != REFRESHING && sv != null
				&& sv.getScrollY() == 0 && ev.getY() - startY > 0) {
			// Taken only when sv is at its top, no refresh is running and the finger is below
			// where it went down; otherwise the child gets the events.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (mRefreshState != REFRESHING) {
				// With startY 100, a y of 170 gives 70 > 60, so RELEASE_TO_REFRESH; moving back to
				// 150 gives PULL_TO_REFRESH.
				mRefreshState = ev.getY() - startY > PULL_DISTANCE ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release short of the distance resets the state to DONE, while a refresh in
			// progress keeps REFRESHING.
			if (mRefreshState == RELEASE_TO_REFRESH) {
				mRefreshState = REFRESHING;
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (mRefreshState != REFRESHING) {
				mRefreshState = DONE;
			}
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}
}
