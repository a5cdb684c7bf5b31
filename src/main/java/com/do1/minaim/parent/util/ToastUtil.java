package com.do1.minaim.parent.util;

/**
 * The chat module's name for the app's toast helper (showShortMsg, showLongMsg).
 */
public class ToastUtil extends cn.com.do1.component.util.ToastUtil {
}
