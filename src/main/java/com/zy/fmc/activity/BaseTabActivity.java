/*
 * Base tab activity that reports every page's start, end, resume and pause to the Umeng analytics
 * agent under a "title_className" key, and drives a shared load-failure overlay made of a root
 * layout, an image and a hint text. Each overlay setter looks up its views the first time it is
 * needed, so the subclass's content view must already contain these ids. The class also offers
 * navigation helpers, a key/value Bundle builder, and pass-throughs to AsyncTaskUtils for
 * background work with an optional progress dialog.
 */
package com.zy.fmc.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zy.fmc.adapter.entity.GridInfo;
import com.zy.fmc.util.asynctask.AsyncTaskUtils;
import com.zy.fmc.util.asynctask.CallEarliest;
import com.zy.fmc.util.asynctask.Callable;
import com.zy.fmc.util.asynctask.Callback;
import com.zy.fmc.util.asynctask.ProgressCallable;
import com.zy2.fmc.R;

import java.io.Serializable;

public class BaseTabActivity extends TabActivity {
	
	/**
	 * 根布局LoadFail
	 */
	protected RelativeLayout loadfailView;
	/**
	 * LoadFail加载页面图片的ID
	 */
	protected ImageView loadfail_empty_head;
	/**
	 * LoadFail加载页面中的提示文字
	 */
	protected TextView loadfail_empty_tishi;
	
	protected void onResume() {
		super.onResume();
		// Joining the title with the fully qualified class name keeps two tabs that share a title
		// apart in the statistics, and onPageEnd in onPause builds the same string so the start
		// and end events pair up.
		MobclickAgent.onPageStart(getTitle() + "_" + getClass().getName()); //统计页面
		MobclickAgent.onResume(this);          //统计时长
  }
	
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getTitle() + "_" + getClass().getName()); //onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * <br>功能简述:初始化 加载失败或者无网络LoadFail
	 */
	protected void initViewLoadFail() {
		// Each setter below calls this when its own field is still null, so every lookup succeeds
		// only after setContentView has loaded a layout with these ids.
		loadfailView = (RelativeLayout) findViewById(R.id.loadFailViewId);
		loadfail_empty_head = (ImageView) findViewById(R.id.loadfail_empty_head);
		loadfail_empty_tishi = (TextView) findViewById(R.id.loadfail_empty_tishi);
	}
	
	/**
	 * <br>功能简述:给加载失败的页面设置图片
	 * 
	 * @param imageRes        drawable id
	 */
	protected void setLoadFailImage(int imageRes) {
		// This lazy check lets a subclass call the setter without calling initViewLoadFail first;
		// setLoadFailTextView and setLoadFailVisible use the same pattern.
		if (loadfail_empty_head == null) {
			initViewLoadFail();
		}
		loadfail_empty_head.setBackgroundResource(imageRes);
	}
	
	/**
	 * <br>功能简述:给加载失败的页面文字提示赋值
	 * 
	 * @param tvValue
	 */
	protected void setLoadFailTextView(String tvValue) {
		if (loadfail_empty_tishi == null) {
			initViewLoadFail();
		}
		loadfail_empty_tishi.setText(tvValue);
	}
	
	/**
	 * 
	 * <br>功能简述:给加载失败的页面文字提示赋值
	 * 
	 * @param tvValue 资源ID
	 */
	protected void setLoadFailTextView(int tvValue) {
		if (loadfail_empty_tishi == null) {
			initViewLoadFail();
		}
		loadfail_empty_tishi.setText(tvValue);
	}
	
	/**
	 * <br>功能简述:设置加载失败的页面显示或者隐藏
	 * 
	 * @param isvisible
	 */
	protected void setLoadFailVisible(boolean isvisible) {
		if (loadfailView == null) {
			initViewLoadFail();
		}
		loadfailView.setVisibility(isvisible ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * <br>功能简述:模块没有加载到数据
	 * 
	 * @param v
	 * @param isLoadFail
	 */
	protected void setLoadFail_404_View(View v, boolean isLoadFail) {
		// true hides the content view v and shows the overlay with the 404 image; false shows v
		// again and hides the overlay. Only the VISIBLE and GONE states are switched, so a view
		// set to INVISIBLE keeps that state in both branches.
		if (isLoadFail) {
			if (v.getVisibility() == View.VISIBLE) {
				v.setVisibility(View.GONE);
			}
			setLoadFailVisible(true);
			setLoadFailImage(R.drawable.loadfail_404_xxhdpi);
		} else {
			if (v.getVisibility() == View.GONE) {
				v.setVisibility(View.VISIBLE);
			}
			setLoadFailVisible(false);
		}
	}
	
	/**
	 * <br>功能简述:按类名跳转到宫格对应的Activity
	 * 
	 * @param page
	 * @param in
	 */
	protected void startActivityMainGrid(GridInfo page, Intent in) {
		// The class name from the grid entry is resolved against this app's package through
		// setClassName, and any extras already in the caller's Intent are kept.
		String className = page.getActivityUrl();
		if (in == null) {
			in = new Intent();
		}
		in.setClassName(this, className);
		startActivity(in);
	}
	
	/**
	 * 
	 * <br>功能简述:跳转Activity
	 * <br>功能详细描述:页面跳转
	 * @param classTo
	 * @param bundle
	 */
	protected void startActivity_ToClass(
			@SuppressWarnings("rawtypes") Class classTo, Bundle bundle) {
		Intent in = new Intent();
		in.setClass(this, classTo);
		// A null bundle starts the activity with no extras.
		if (bundle != null) {
			in.putExtras(bundle);
		}
		startActivity(in);
	}
	
	/**
	 * 将传入的参数和值 装入Bundle 中
	 * 
	 * @param extras
	 * @return
	 */
	protected Bundle makeBundleParams(Serializable... extras) {
		// Arguments alternate between key and value: ("username","a","password","b") gives
		// username→"a" and password→"b". An odd final key is dropped, a later duplicate key
		// overwrites the earlier value, and no arguments give an empty Bundle.
		Bundle b = new Bundle();
		String key = null;
		for (int i = 0; i < extras.length; i++) {
			if (key != null) {
				b.putSerializable(key, extras[i]);
				key = null;
			} else {
				key = extras[i].toString();
			}
		}
		return b;
	}
	
	/**
	 * <br>功能简述:调用封装好的AsyncTaskUtils
	 * @param pContext 当前上下文
	 * @param pCallEarliest 最先执行的动作
	 * @param mCallable 操作===》具体的执行操作 如访问相关的接口数据处理
	 * @param mCallback 回调处理===》回调返回参数就是 Callable的返回
	 */
	public <T> void doAsync(Context pContext,
			CallEarliest<T> pCallEarliest,
			Callable<T> mCallable,
			Callback<T> mCallback) {
		// Passes the arguments straight through, so subclasses reach AsyncTaskUtils through this
		// base class.
		AsyncTaskUtils.doAsync(pContext, pCallEarliest, mCallable, mCallback);
	}
	
	/**
	 * <br>功能简述:增加了进度条
	 * @param pContext
	 * @param styleID
	 * @param pTitleResID
	 * @param pMessageResID
	 * @param pCallEarliest
	 * @param pCallable
	 * @param pCallback
	 */
	public <T> void doProgressAsync(Context pContext,
			int styleID,
			String pTitleResID,
			String pMessageResID,
			CallEarliest<T> pCallEarliest,
			ProgressCallable<T> pCallable,
			Callback<T> pCallback) {
		// Overload that takes the dialog title and message as text; the one below takes resource
		// ids.
		AsyncTaskUtils.doProgressAsync(pContext, styleID, pTitleResID,
				pMessageResID, pCallEarliest, pCallable, pCallback);
	}
	
	/**
	 * <br>功能简述:增加了进度条
	 * @param pContext
	 * @param styleID
	 * @param pTitleResID
	 * @param pMessageResID
	 * @param pCallEarliest
	 * @param pCallable
	 * @param pCallback
	 */
	public <T> void doProgressAsync(Context pContext,
			int styleID,
			int pTitleResID,
			int pMessageResID,
			CallEarliest<T> pCallEarliest,
			ProgressCallable<T> pCallable,
			Callback<T> pCallback) {
		AsyncTaskUtils.doProgressAsync(pContext, styleID, pTitleResID,
				pMessageResID, pCallEarliest, pCallable, pCallback);
	}
}
