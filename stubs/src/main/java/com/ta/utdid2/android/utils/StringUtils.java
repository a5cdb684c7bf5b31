package com.ta.utdid2.android.utils;

/**
 * Stand-in for the string helper of the UTDID device-id SDK (not served here).
 */
public class StringUtils {
    /** True for null or a string of length 0. */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
