package com.android.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Stand-in for the observable scroll view library's list view (not served here): a ListView that
 * reports to its ObservableScrollViewCallbacks the start of a drag, each change of its scroll
 * position (the first row's offset, counting rows above as tall as the first shown one), each move
 * of a drag (onIsParentIntercepted) and the end of a drag with the way it scrolled.
 */
public class ObservableListView extends ListView {
    private ObservableScrollViewCallbacks callbacks;
    private int scrollY;
    private int dragStartScrollY;
    private float lastY;
    private boolean dragging;
    private boolean firstScroll;

    public ObservableListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ObservableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                onListScrolled();
            }
        });
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    private void onListScrolled() {
        if (getChildCount() == 0) {
            return;
        }
        View first = getChildAt(0);
        // Counts every row above as tall as the first one shown; the library's list view adds up
        // the heights of rows it has already seen.
        int y = getFirstVisiblePosition() * first.getHeight() - first.getTop();
        if (y != scrollY) {
            scrollY = y;
            if (callbacks != null) {
                callbacks.onScrollChanged(scrollY, firstScroll, dragging);
            }
            firstScroll = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (callbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dragging = true;
                    firstScroll = true;
                    dragStartScrollY = scrollY;
                    lastY = ev.getRawY();
                    callbacks.onDownMotionEvent();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int diffY = (int) (ev.getRawY() - lastY);
                    lastY = ev.getRawY();
                    if (diffY != 0) {
                        callbacks.onIsParentIntercepted(diffY);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    ScrollState state = scrollY > dragStartScrollY ? ScrollState.UP
                            : scrollY < dragStartScrollY ? ScrollState.DOWN : ScrollState.STOP;
                    callbacks.onUpOrCancelMotionEvent(state);
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
