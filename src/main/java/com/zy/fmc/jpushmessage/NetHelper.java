package com.zy.fmc.jpushmessage;

import android.content.Context;

import com.zy.fmc.util.HttpUtil;

/**
 * Plain GETs (the update check) and whether the phone is online.
 */
public class NetHelper {

	public static boolean networkIsAvailable(Context context) {
		return cn.com.do1.zxjy.server.NetHelper.IsHaveInternet(context);
	}

	/** The body of the page, or "" when it cannot be had. */
	public static String GetContentFromUrl(String url) {
		try {
			// Any exception while fetching or decoding gives "", so "" also means failure.
			return new String(HttpUtil.getContent(url), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
