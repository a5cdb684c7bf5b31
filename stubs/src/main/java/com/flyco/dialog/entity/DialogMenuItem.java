package com.flyco.dialog.entity;

/**
 * Stand-in for the Flyco dialog library's list item (not served here): its text and an optional
 * icon resource (0 for none).
 */
public class DialogMenuItem {
    public String operName;
    public int resId;

    public DialogMenuItem(String operName, int resId) {
        this.operName = operName;
        this.resId = resId;
    }
}
