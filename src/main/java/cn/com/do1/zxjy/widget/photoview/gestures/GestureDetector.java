/*
 * Contract for touch-gesture detectors: they take motion events, report scaling and dragging
 * state, and forward results to one listener.
 */
package cn.com.do1.zxjy.widget.photoview.gestures;

import android.view.MotionEvent;

/**
 * The interface for all gesture detectors.
 *
 */
public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);

}
