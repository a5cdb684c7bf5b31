package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the old WeChat SDK's shared web page (service not served here).
 */
public class WXWebpageObject {
    public String webpageUrl;
}
