/*
 * Leaves the app by calling Constants.mAppManager.AppExit with the stored context, then broadcasts
 * the "do1.traffic.enterprise.KICKOUT" action so receivers can react.
 */
package com.do1.minaim.apptool;

import android.content.Context;
import android.content.Intent;

import com.do1.minaim.parent.util.Log;

/**管理退出车友圈子
 */
public class ExitBaseManager {
	private Context context;

	public ExitBaseManager(Context context) {

		this.context = context;
	}

	/**
	 * 退出了车友圈子
	 */
	public void exitCarCircle() {
		// 广播T用户, 退出全部activity
		Log.e("===========================退出车友圈子===========================");
		Constants.mAppManager.AppExit(context, true, true);
		Intent intent = new Intent("do1.traffic.enterprise.KICKOUT");
		context.sendBroadcast(intent);
	}
}
