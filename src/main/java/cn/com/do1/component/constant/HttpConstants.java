/*
 * Holds lower-case header names for cache-control and expires.
 */
package cn.com.do1.component.constant;

public class HttpConstants {
    public static final String CACHE_CONTROL = "cache-control";
    public static final String EXPIRES = "expires";
}
