/*
 * Notifies a listener that one page's data or the page tree changed.
 */
package com.zy.fmc.activity.wizardpager.model;

public interface ModelCallbacks {
    void onPageDataChanged(Page page);
    void onPageTreeChanged();
}
