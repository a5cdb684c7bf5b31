package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Stand-in for the Flyco dialog library's base dialog (not served here), a plain android.app.Dialog:
 * the subclass builds the content in onCreateView, once, and binds it in setUiBeforShow before
 * each showing. widthScale and heightScale give the window's size as a share of the screen (0 for
 * the content's own size). setUiBeforShow's answer tells whether the subclass showed the dialog
 * its own way; this dialog has no show animation to leave out, so it is not read.
 */
public abstract class BaseDialog extends Dialog {
    private float widthScale = 0.88f;
    private float heightScale;

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public abstract View onCreateView();

    public abstract boolean setUiBeforShow();

    public BaseDialog widthScale(float widthScale) {
        this.widthScale = widthScale;
        return this;
    }

    public BaseDialog heightScale(float heightScale) {
        this.heightScale = heightScale;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content = onCreateView();
        if (content.getBackground() == null) {
            content.setBackgroundColor(Color.WHITE);
        }
        setContentView(content);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforShow();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int width = widthScale > 0 ? (int) (dm.widthPixels * widthScale) : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = heightScale > 0 ? (int) (dm.heightPixels * heightScale) : ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setLayout(width, height);
    }

    /** dp to pixels, for views built in code. */
    protected int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }
}
