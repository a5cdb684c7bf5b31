package com.sina.weibo.sdk.utils;

import java.util.UUID;

/**
 * Stand-in for the Weibo SDK's helpers (sharing service, not served here).
 */
public final class Utility {
    private Utility() {
    }

    /** A new random id on each call. */
    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
