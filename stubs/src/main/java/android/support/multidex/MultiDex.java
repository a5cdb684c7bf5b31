package android.support.multidex;

import android.content.Context;

/**
 * Stand-in for the support library's MultiDex (not served here). The platform loads every dex file
 * of the app itself, so install has nothing to do.
 */
public final class MultiDex {
    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
