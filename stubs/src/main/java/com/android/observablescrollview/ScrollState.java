package com.android.observablescrollview;

/**
 * Stand-in for the observable scroll view library's scroll state (not served here): which way a
 * drag moved the content. UP: the finger moved up (content scrolled towards its end); DOWN: the
 * other way; STOP: not at all.
 */
public enum ScrollState {
    STOP, UP, DOWN
}
