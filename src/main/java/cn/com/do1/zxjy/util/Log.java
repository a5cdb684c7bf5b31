/*
 * i logs under the caller's tag, and d logs under the fixed tag "zxjy". String.valueOf turns a
 * null message into "null" instead of failing.
 */
package cn.com.do1.zxjy.util;

/**
 * Logging of the account screens.
 */
public class Log {

    private static final String TAG = "zxjy";

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }
}
