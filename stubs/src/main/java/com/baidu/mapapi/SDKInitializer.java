package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's initializer (map service, not served here): there is no map
 * engine to set up.
 */
public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
