package com.do1.minaim.server;

/**
 * The chat module's name for the app's network-state helper (IsHaveInternet, isWifiNet).
 */
public class NetHelper extends cn.com.do1.zxjy.server.NetHelper {
}
