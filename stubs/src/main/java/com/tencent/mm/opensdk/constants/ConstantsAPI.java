package com.tencent.mm.opensdk.constants;

/**
 * Stand-in for the WeChat open SDK's constants (sign-in, sharing and payment service, not served
 * here): the command types of requests and responses.
 */
public final class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
