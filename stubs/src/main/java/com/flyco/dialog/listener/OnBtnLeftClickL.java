package com.flyco.dialog.listener;

/**
 * Stand-in for the Flyco dialog library's button listener (not served here).
 */
public interface OnBtnLeftClickL {
    void onBtnLeftClick();
}
