package com.android.observablescrollview;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Stand-in for the observable scroll view library's helpers (not served here).
 */
public final class ScrollUtils {
    private ScrollUtils() {
    }

    /** Runs the runnable once, after the next layout of the view. */
    public static void addOnGlobalLayoutListener(final View view, final Runnable runnable) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                runnable.run();
            }
        });
    }
}
