package cn.jpush.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for a helper class of the obfuscated JPush SDK (not served here), with the member the
 * first commit's cn/jpush/android/a/b.java calls: whether the app holds a permission.
 */
public final class a {
    private a() {
    }

    public static boolean c(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
