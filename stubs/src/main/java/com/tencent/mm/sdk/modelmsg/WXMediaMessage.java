package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the old WeChat SDK's shared message (service not served here): the open SDK's.
 */
public class WXMediaMessage extends com.tencent.mm.opensdk.modelmsg.WXMediaMessage {

    public WXMediaMessage(WXWebpageObject mediaObject) {
        super(mediaObject);
    }
}
