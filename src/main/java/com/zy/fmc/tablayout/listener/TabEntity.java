package com.zy.fmc.tablayout.listener;

/**
 * This supplies the title and the two icon resources for one tab.
 */
public interface TabEntity {
    /**
     * 获取Tab显示的文字
     */
    String getTabTitle();

    /**
     * 获取Tab的未选中icon
     * return 0 if not necessary.
     */
    int getTabUnselectedIcon();

    /**
     * 获取Tab的选中icon
     * return 0 if not necessary.
     */
    int getTabSelectedIcon();
}
