/*
 * Handles three kinds of broadcast. A connectivity change is passed to every EventHandler in the
 * shared static list. A shutdown stops FmcService. Any other action starts FmcService with
 * BOOT_COMPLETED_ACTION, but only when a non-empty password is stored in preferences.
 */
package com.zy.fmc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.zy.fmc.service.FmcService;
import com.zy.fmc.util.PreferenceUtils;

import java.util.ArrayList;

public class FmcBroadcastReceiver extends BroadcastReceiver {

	public final static String BOOT_COMPLETED_ACTION = "com.zy.fmc.action.BOOT_COMPLETED";

	/**
	 * Static, so every receiver instance and any other code share this one list; it is walked in
	 * order on each connectivity broadcast.
	 */
	public static ArrayList<EventHandler> mListeners = new ArrayList<EventHandler>();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// 网络状态变化
		if (TextUtils.equals(intent.getAction(),
				ConnectivityManager.CONNECTIVITY_ACTION)) {
			if (mListeners.size() > 0)// 通知接口完成加载
				for (EventHandler handle : mListeners) {
					handle.onNetChange();
				}
		}else if(intent.getAction().equals(Intent.ACTION_SHUTDOWN)) { //监听关机
			Intent xmppServiceIntent = new Intent(context, FmcService.class);
			context.stopService(xmppServiceIntent);
		} else {
			// A saved password stands for a saved login; when none is stored, the service is not
			// started.
			String password = PreferenceUtils.getPrefString(context, "password", "");
			if (!TextUtils.isEmpty(password)) {
				Intent i = new Intent(context, FmcService.class);
				i.setAction(BOOT_COMPLETED_ACTION);
				context.startService(i);
			}
		}
	}

	/**
	 * 自定义接口
	 * 
	 */
	public interface EventHandler {
		public void onNetChange();
	}
}
