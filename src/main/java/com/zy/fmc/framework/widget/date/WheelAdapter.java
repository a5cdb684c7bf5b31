package com.zy.fmc.framework.widget.date;

/**
 *  Numeric Wheel adapter.
 */
public interface WheelAdapter {
	/**
	 * 获得项目的数量
	 *
	 */
	int getItemsCount();

	/**
	 * 返回数据表
	 *
	 */
	String getItem(int index);

	/**
	 * 添加 "no items" 当WheelView达到它的最小值/最大值时将会显示的宽度
	 *
	 */
	int getMaximumLength();
}
