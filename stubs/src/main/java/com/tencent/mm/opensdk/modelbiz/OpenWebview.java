package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat open SDK's "open a web page in WeChat" request (service not served
 * here).
 */
public class OpenWebview {
    public static class Req extends BaseReq {
        public String url;
    }
}
