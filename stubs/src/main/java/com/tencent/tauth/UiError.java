package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's error report (sharing service, not served here).
 */
public class UiError {
}
