/*
 * Callbacks for a tab bar: first selection and repeated selection of a tab.
 */
package com.zy.fmc.tablayout.listener;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
