package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's share response (sharing service, not served here): the error code
 * the share ended with (WBConstants.ErrorCode).
 */
public class BaseResponse {
    public int errCode;
}
