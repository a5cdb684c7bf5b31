/*
 * Immutable key and value pair for one HTTP request header.
 */
package com.zy.download.bizs;

/**
 * 描述：HTTP请求头
 */
public class DLHeader {
    public final String key;
    public final String value;

    public DLHeader(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
