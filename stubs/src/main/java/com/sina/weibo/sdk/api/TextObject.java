package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's text part of a share (sharing service, not served here).
 */
public class TextObject {
    public String text;
}
