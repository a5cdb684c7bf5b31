package com.android.observablescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for the observable scroll view library's intercepting layout (not served here): a
 * FrameLayout that asks its TouchInterceptionListener, on the down and each move of a touch,
 * whether it should take the touch from its children. Once it has, it reports each move (diffX and
 * diffY: how far the finger moved since the last event, in screen pixels) and the end of the touch
 * with its direction (UP when the finger ended above where it started).
 */
public class TouchInterceptionFrameLayout extends FrameLayout {
    public interface TouchInterceptionListener {
        boolean shouldInterceptTouchEvent(MotionEvent ev, boolean moving, float diffX, float diffY);

        void onDownMotionEvent(MotionEvent ev);

        void onMoveMotionEvent(MotionEvent ev, float diffX, float diffY);

        void onUpOrCancelMotionEvent(MotionEvent ev, ScrollState scrollState);
    }

    private TouchInterceptionListener listener;
    private boolean intercepting;
    private float downY;
    private float lastX;
    private float lastY;

    public TouchInterceptionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollInterceptionListener(TouchInterceptionListener listener) {
        this.listener = listener;
    }

    private void startTouch(MotionEvent ev) {
        downY = ev.getRawY();
        lastX = ev.getRawX();
        lastY = downY;
    }

    /** Asks the listener on a move; true once it says the drag is this layout's. */
    private boolean askOnMove(MotionEvent ev) {
        float diffX = ev.getRawX() - lastX;
        float diffY = ev.getRawY() - lastY;
        lastX = ev.getRawX();
        lastY = ev.getRawY();
        if (intercepting) {
            listener.onMoveMotionEvent(ev, diffX, diffY);
        } else if (listener.shouldInterceptTouchEvent(ev, true, diffX, diffY)) {
            intercepting = true;
            listener.onDownMotionEvent(ev);
        }
        return intercepting;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (listener == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                intercepting = listener.shouldInterceptTouchEvent(ev, false, 0, 0);
                if (intercepting) {
                    listener.onDownMotionEvent(ev);
                }
                return intercepting;
            case MotionEvent.ACTION_MOVE:
                return askOnMove(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                intercepting = false;
                return false;
            default:
                return intercepting;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (listener == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                askOnMove(ev);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (intercepting) {
                    float moved = ev.getRawY() - downY;
                    listener.onUpOrCancelMotionEvent(ev,
                            moved < 0 ? ScrollState.UP : moved > 0 ? ScrollState.DOWN : ScrollState.STOP);
                }
                intercepting = false;
                return true;
            default:
                return true;
        }
    }
}
