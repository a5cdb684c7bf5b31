package com.norromex.show.default_;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

/**
 * Part of the stand-in for the sticker SDK (a third-party piece that can't be had): its usage
 * statistics. Events are written to the log only; nothing is sent anywhere.
 */
public class StickerStatsManager {
    private static StickerStatsManager shared;

    public static synchronized StickerStatsManager sharedManager(Activity activity) {
        if (shared == null) {
            shared = new StickerStatsManager();
        }
        return shared;
    }

    public void logEvent(String event, Map<String, String> data) {
        Log.d("StickerStats", event + " " + data);
    }
}
