package com.flyco.dialog.widget.base;

import android.content.Context;
import android.view.Gravity;

/**
 * Stand-in for the Flyco dialog library's bottom dialog (not served here): a BaseDialog that sits
 * at the bottom of the screen, as wide as the screen.
 */
public abstract class BottomBaseDialog extends BaseDialog {
    public BottomBaseDialog(Context context) {
        super(context);
        widthScale(1f);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
