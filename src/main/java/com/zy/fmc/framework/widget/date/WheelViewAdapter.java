package com.zy.fmc.framework.widget.date;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 所有wheel view adapter的接口
 */
public interface WheelViewAdapter {
	/**
	 * 返回wheel view中主要的项目个数
	 *
	 */
	int getItemsCount();

	/**
	 * 生存项目生存wheel view.
	 */
	View getItem(int index, View cachedView, ViewGroup parent);

	/**
	 * Returns view for invisible 0-item displayed in endless wheels (which are
	 * still scrolling)
	 *
	 * 返回global 字幕项目生存wheel view.
	 */
	View getEmptyItem(View cachedView, ViewGroup parent);

	/**
	 * Register an observer that is called when changes happen to the data used
	 * by this adapter.
	 *
	 * 注册一个数据配接器的观察者
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this
	 * adapter via {@link #registerDataSetObserver}.
	 *
	 * 取消注册一个观察者
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
