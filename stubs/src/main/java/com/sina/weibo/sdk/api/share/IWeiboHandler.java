package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's handler interfaces (sharing service, not served here).
 */
public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
