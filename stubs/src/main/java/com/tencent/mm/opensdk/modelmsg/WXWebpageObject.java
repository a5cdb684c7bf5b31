package com.tencent.mm.opensdk.modelmsg;

/**
 * Stand-in for the WeChat open SDK's shared web page (service not served here).
 */
public class WXWebpageObject {
    public String webpageUrl;
}
