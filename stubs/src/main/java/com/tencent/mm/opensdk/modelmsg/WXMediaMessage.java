package com.tencent.mm.opensdk.modelmsg;

/**
 * Stand-in for the WeChat open SDK's shared message (service not served here).
 */
public class WXMediaMessage {
    public final WXWebpageObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
