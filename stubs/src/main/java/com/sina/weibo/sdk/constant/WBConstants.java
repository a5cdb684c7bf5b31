package com.sina.weibo.sdk.constant;

/**
 * Stand-in for the Weibo SDK's constants (sharing service, not served here): the result codes of a
 * share, as FmcShareDialog also reads them (0 success, 1 cancelled, 2 failed).
 */
public final class WBConstants {
    private WBConstants() {
    }

    public interface ErrorCode {
        int ERR_OK = 0;
        int ERR_CANCEL = 1;
        int ERR_FAIL = 2;
    }
}
