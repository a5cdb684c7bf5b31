/*
 * Reports the device's network status through the ConnectivityManager obtained from the
 * FrameworkApplication singleton. getNetWorkState maps the active network's type to a NetState
 * code. isNetworkAvailable answers whether that active network is actually connected.
 */
package com.zy.fmc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zy.fmc.framework.application.FrameworkApplication;

/**
 * 网络相关的工具类
 * 
 */
public class NetWorkUtil {

	/**
	 * 描述：网络类型
	 */
	public static final class NetState {
		public static final int UNAVAILABLE = 0; // 无网络
		public static final int WIFI = 1; // WIFI
		public static final int MOBILE = 2; // 移动网络
	}

	/**
	 * 获取当前网络类型
	 * 
	 * @return 网络类型，见NetState，未知类型返回-1
	 */
	public static int getNetWorkState() {
		// Stays -1 when the active network is neither WIFI nor MOBILE.
		int stateCode = -1;
		ConnectivityManager conn = (ConnectivityManager) FrameworkApplication
				.getFmAppInstance().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		// The type is reported even if the network is not connected yet, which differs from
		// isNetworkAvailable.
		if (info != null) {
			int netType = info.getType();
			if (netType == ConnectivityManager.TYPE_WIFI) {
				stateCode = NetState.WIFI;
			} else if (netType == ConnectivityManager.TYPE_MOBILE) {
				stateCode = NetState.MOBILE;
			}
		} else {
			stateCode = NetState.UNAVAILABLE;
		}
		return stateCode;
	}

	/**
	 * 判断网络是否可用
	 * 
	 * @return 网络是否已连接
	 */
	public static boolean isNetworkAvailable() {
        boolean result = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) FrameworkApplication.getFmAppInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
                result = true;
            }
		} catch (Exception e){
			// Any failure while querying connectivity leaves the result false.
			e.printStackTrace();
		}
		return result;
	}
}
