package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the old WeChat SDK's shared web page (service not served here): the open SDK's.
 */
public class WXWebpageObject extends com.tencent.mm.opensdk.modelmsg.WXWebpageObject {
}
