package com.zy.fmc.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;
import com.zy.download.bizs.ExerciseManager;
import com.zy.fmc.util.SystemBarTintManager;

/**
 * Base of the school-service screens made of fragments (exercises, Qiaowen downloads and
 * favourites): page statistics, the status bar colour, and the local store of exercise answers.
 */
public class BaseFragmentActivity extends FragmentActivity {

	/** The answers saved on the phone until an exercise is handed in. */
	protected ExerciseManager exerciseManager;
	/** Set by initSystemBarTintColor. */
	protected SystemBarTintManager tintManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in the app-wide screen list shared with BaseActivity. onDestroy removes it
		// again, so the two calls must stay paired.
		BaseActivity.appActivities.add(this);
		exerciseManager = ExerciseManager.getInstance();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name joins the title and the class name. onPause must build the very same name,
		// or the page is never closed.
		MobclickAgent.onPageStart(getTitle() + "_" + getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getTitle() + "_" + getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseActivity.appActivities.remove(this);
	}

	/**
	 * Colours the status bar (Android 4.4 and later) and keeps the manager in tintManager.
	 */
	protected void initSystemBarTintColor(int colorResource) {
		tintManager = BaseActivity.tintStatusBar(this, colorResource);
	}
}
