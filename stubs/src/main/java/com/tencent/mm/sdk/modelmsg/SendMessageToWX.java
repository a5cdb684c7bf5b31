package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the old WeChat SDK's share request (service not served here): the open SDK's.
 */
public class SendMessageToWX {
    public static class Req extends com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req {
        public static final int WXSceneSession = 0;
    }
}
