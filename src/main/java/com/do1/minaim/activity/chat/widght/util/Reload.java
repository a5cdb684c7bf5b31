package com.do1.minaim.activity.chat.widght.util;

/**
 * The chat screens' name for the app's link helper (reloadSay, getMapByProName, getUrlStyle).
 */
public class Reload extends cn.com.do1.zxjy.util.Reload {
}
