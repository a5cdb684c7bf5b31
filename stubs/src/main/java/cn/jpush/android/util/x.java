package cn.jpush.android.util;

/**
 * Stand-in for the logging class of the obfuscated JPush SDK (not served here), with the members
 * the first commit's cn/jpush/android/a/b.java calls. They take no message, so there is nothing
 * to log: each does nothing.
 */
public final class x {
    private x() {
    }

    public static void c() {
    }

    public static void d() {
    }

    public static void f() {
    }

    public static void j() {
    }
}
