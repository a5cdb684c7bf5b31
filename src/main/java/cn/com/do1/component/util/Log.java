/*
 * Sends messages to Android's log under one fixed tag, each method at the level its name gives;
 * String.valueOf turns a null message into the text null.
 */
package cn.com.do1.component.util;

/**
 * Logging under one tag for the request and list code.
 */
public class Log {

    private static final String TAG = "do1-component";

    public static void d(String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }

    public static void v(String msg) {
        android.util.Log.v(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        android.util.Log.e(TAG, String.valueOf(msg), tr);
    }
}
