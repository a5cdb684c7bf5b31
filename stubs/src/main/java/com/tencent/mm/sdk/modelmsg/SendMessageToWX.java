package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the old WeChat SDK's share request (service not served here).
 */
public class SendMessageToWX {
    public static class Req {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
