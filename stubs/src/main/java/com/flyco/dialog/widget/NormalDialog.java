package com.flyco.dialog.widget;

import android.content.Context;

import com.flyco.dialog.widget.base.BaseAlertDialog;

/**
 * Stand-in for the Flyco dialog library's NormalDialog (not served here): a title, a text and two
 * buttons, left and right, built in code (see BaseAlertDialog).
 */
public class NormalDialog extends BaseAlertDialog<NormalDialog> {
    public NormalDialog(Context context) {
        super(context, "取消", "确定");
    }
}
