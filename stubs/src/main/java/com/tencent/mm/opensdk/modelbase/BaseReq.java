package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat open SDK's request base (service not served here).
 */
public abstract class BaseReq {
}
