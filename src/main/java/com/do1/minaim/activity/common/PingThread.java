/*
 * Checks connectivity once per run, then either asks for a new session or sends a PING command,
 * and finally holds a wake lock for one second. With no active or available network it sets
 * SessionManager.regSuccess to false and sends nothing.
 */
package com.do1.minaim.activity.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ShareType;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.util.Log;
import com.do1.minaim.session.ReceiviType;
import com.do1.minaim.session.SessionManager;

import java.util.HashMap;

public class PingThread extends Thread {
	public Context context;
	public PingThread(Context context) {
		super();
		this.context = context;
	}
	public static final Object lockobj = new Object();

	@Override
	public void run() {
		try {
			// isOnline stays true when context is null, so the network check is skipped.
			boolean isOnline = true;
			if (context != null) {
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				if (activeNetwork == null || !activeNetwork.isAvailable()) {
					isOnline = false;
					SessionManager.regSuccess = isOnline;
				}
			}
			boolean isLogin = Constants.sharedProxy.getBoolean(
					ShareType.isLogin, false);
			Log.e("新一轮PING命令，当前网络状态：" + isOnline + ";登陆状态：" + isLogin);
			if (isOnline) {
				if (BaseActivity.uservo != null
						&& Constants.sessionManager != null) {
					boolean isc = Constants.sessionManager
							.isConnectForNotifire();
					Log.e("新一轮PING命令，状态有效，分支：" + isc);
					// A new session is requested only when not connected and the user has no id;
					// otherwise a PING is sent if the user is logged in or registration succeeded.
					if (!isc && BaseActivity.uservo.userId == null) {
						// 重新创建连接
						Constants.sessionManager.getSession();
					} else if (isLogin || SessionManager.regSuccess) {
						Constants.sessionManager
								.send(ReceiviType.PING,
										BaseActivity.getCmdId(),
										"com.do1.minaim.activity.common.PingThread",
										new HashMap<String, Object>());
					}
				}
			}
		} catch (Exception e) {
			Log.e(e.getMessage(), e);
		}
		// 延时1秒,防止CPU休眠
		Constants.acquireWakeLock(this.context);
		// Reached even when the ping step threw, because that exception is caught above.
		try {
			sleep(1000);
		} catch (InterruptedException e) {
			Log.e(e.getMessage(), e);
		}
		// Released after the sleep, also when the sleep was interrupted.
		Constants.releaseWakeLock();
	}

}
