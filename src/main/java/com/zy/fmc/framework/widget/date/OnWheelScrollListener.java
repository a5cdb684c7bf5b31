package com.zy.fmc.framework.widget.date;

/**
 * Wheel scrolled listener interface.
 * <p>
 * The onScrollingStarted(final WheelView) method is called when scrolling started.
 * The onScrollingFinished(final WheelView) method is called when scrolling finished.
 */
public interface OnWheelScrollListener {
    /**
     * Receives the wheel that scrolled, so one listener can serve several wheels.
     */
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
