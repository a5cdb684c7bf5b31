package com.flyco.dialog.widget;

import android.content.Context;

import com.flyco.dialog.widget.base.BaseAlertDialog;

/**
 * Stand-in for the Flyco dialog library's MaterialDialog (not served here): a title, a text and two
 * buttons, left and right, built in code (see BaseAlertDialog); btnText(null, "OK") shows only the
 * right one.
 */
public class MaterialDialog extends BaseAlertDialog<MaterialDialog> {
    public MaterialDialog(Context context) {
        super(context, "取消", "确定");
    }
}
