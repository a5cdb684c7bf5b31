package com.flyco.dialog.widget;

import android.content.Context;

import com.flyco.dialog.widget.base.BaseAlertDialog;

/**
 * Stand-in for the Flyco dialog library's NormalTipDialog (not served here): a title, a text and
 * one button, whose click goes to the OnBtnClickL, built in code (see BaseAlertDialog).
 */
public class NormalTipDialog extends BaseAlertDialog<NormalTipDialog> {
    public NormalTipDialog(Context context) {
        super(context, "确定");
    }
}
