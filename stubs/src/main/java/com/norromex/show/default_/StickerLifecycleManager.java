package com.norromex.show.default_;

import android.app.Activity;

/**
 * Part of the stand-in for the sticker SDK (a third-party piece that can't be had): the hook for
 * the host screen's resume and pause. The stand-in runs no session, downloads or timers that would
 * follow them, so both do nothing.
 */
public class StickerLifecycleManager {
    private static StickerLifecycleManager shared;

    public static synchronized StickerLifecycleManager sharedManager(Activity activity) {
        if (shared == null) {
            shared = new StickerLifecycleManager();
        }
        return shared;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
