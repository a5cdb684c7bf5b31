package com.android.observablescrollview;

/**
 * Stand-in for the observable scroll view library's callbacks (this app's copy of the library is
 * not served anywhere). Besides the scroll reports, the view asks onIsParentIntercepted, on each
 * move of a drag, whether its parent should take the drag over (diffY: how far the finger moved
 * down since the last move, negative when up).
 */
public interface ObservableScrollViewCallbacks {
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);

    boolean onIsParentIntercepted(int diffY);
}
