package com.zy.fmc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The state of the phone's network, in the codes of NetWorkUtil.NetState (0 none, 1 Wi-Fi, 2 mobile).
 */
public class NetUtil {

	/**
	 * @return 0 with no connected network, 1 on Wi-Fi, 2 on mobile data, -1 on another kind
	 */
	public static int getNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A network that exists but is not connected counts as none.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return 2;
		}
		// Ethernet, Bluetooth and other types give -1, none of the three codes.
		return -1;
	}
}
