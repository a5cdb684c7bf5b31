package a_vcard.android.util;

/**
 * Stand-in for the vCard library's copy of Log: hands on to android.util.Log.
 */
public final class Log {
    private Log() {
    }

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, msg);
    }
}
