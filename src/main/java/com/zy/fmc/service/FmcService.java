/*
 * Bound service that logs an account in and reports connection status to a single registered
 * callback. Login posts CONNECTING, runs an HTTP POST on an AsyncTask, then parses the JSON reply
 * on the main thread. It stores the user data in the shared UserConfigManager and reports
 * CONNECTED, or reports DISCONNECTED with a reason. Every status goes through
 * threadConnectionStatusChanged, which posts to mMainHandler so the callback runs on that
 * handler's thread. Network changes arrive through the broadcast receiver's EventHandler and are
 * reported as NETWORK_ERROR.
 */
package com.zy.fmc.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.zy.fmc.activity.BaseActivity;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.receiver.FmcBroadcastReceiver;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;
import com.zy.fmc.util.L;
import com.zy.fmc.util.NetUtil;

import java.util.Map;

public class FmcService extends Service implements FmcBroadcastReceiver.EventHandler {
	public static final int PONG_TIMEOUT = 10;
	public static final int NETWORK_ERROR = 11;
	public static final int LOGIN_FAILED = 12;
	public static final int DISCONNECTED = -1;
	public static final int CONNECTED = 0;
	public static final int CONNECTING = 1;
	/**
	 * The handler is created while the service is constructed, which Android does on the main
	 * thread, so posted status updates run there.
	 */
	private Handler mMainHandler = new Handler();

	/**
	 * Only one listener is held: registering replaces the previous one, and unregistering makes
	 * later updates be dropped.
	 */
	private IConnectionStatusCallback mConnectionStatusCallback;

	public void unRegisterConnectionStatusCallback() {
		mConnectionStatusCallback = null;
	}

	public void registerConnectionStatusCallback(
			IConnectionStatusCallback callback) {
		mConnectionStatusCallback = callback;
	}

	public interface IConnectionStatusCallback {
		void connectionStatusChanged(int connectedState, String reason);
	}

	private IBinder iBinder = new FmcBinder();

	public class FmcBinder extends Binder {
		public FmcService getService() {
			return FmcService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return iBinder;
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	/**
	 * Returning true makes the system call onRebind rather than onBind when clients bind again
	 * after all have unbound.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		return true;
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("   onStartCommand  ................ ");
		// START_STICKY asks the system to recreate the service after it has been killed.
		return Service.START_STICKY;
	}

	/**
	 * Example of outcomes: a reply with success "false" reports -1 with the server's msg; a reply
	 * whose data is "null" reports -1 with an empty reason; any other reply is stored and
	 * CONNECTED is reported.
	 */
	public void Login(final String _account, final String _password) {
		threadConnectionStatusChanged(CONNECTING, "");
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... params) {
				Bundle param = new Bundle();
				param.putSerializable("account", _account);
				param.putSerializable("password", _password);
				param.putSerializable("mt", "1");

				String resString = ((HttpUtil.post(
						BaseActivity.getInterfaceUrl(108), param)));
				L.i(resString);

				return resString;
			}

			@Override
			protected void onPostExecute(String resString) {
				// An empty body from HttpUtil.post is treated as a failed request; -1 equals
				// DISCONNECTED.
				if ("".equals(resString)) {
					threadConnectionStatusChanged(-1, "登录有误");
					return;

				} else {
					Map<String, Object> map = JsonUtil.toMap(resString);
					if ("false".equals(map.get("success").toString())) {
						threadConnectionStatusChanged(-1, map.get("msg")
								.toString());
						return;
					} else {
						if ("null".equals(map.get("data").toString())) {
							threadConnectionStatusChanged(-1, "");
							return;
						} else {
							// The child VIP and classroom maps are cleared before the new account
							// map is stored, so entries from an earlier login do not carry over.
							UserConfigManager userConfigManager = UserConfigManager.getInstance();
									
							if (!userConfigManager.getCHILDREN_VIP_MAP()
									.isEmpty())
								userConfigManager.getCHILDREN_VIP_MAP().clear();
							if (!userConfigManager.getCHILDREN_CLASSROOM_MAP()
									.isEmpty())
								userConfigManager.getCHILDREN_CLASSROOM_MAP()
										.clear();
							// The whole parsed reply, not only its data field, is stored as the
							// account user map.
							userConfigManager.setACCOUNT_USER_MAP(map);
							FrameworkApplication app= (FrameworkApplication) getApplicationContext();
							app.setUserConfigManager(userConfigManager);
						}
					}
				}
				threadConnectionStatusChanged(CONNECTED, "");
			}

		};
		task.execute((Void[]) null);

	}

	private void threadConnectionStatusChanged(final int flag,
			final String message) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				// The callback is read when the Runnable runs, not when it was posted; if it has
				// been unregistered by then, the status is dropped.
				IConnectionStatusCallback callback = mConnectionStatusCallback;
				if (callback != null)
					callback.connectionStatusChanged(flag, message);
			}
		});
	}

	@Override
	public void onNetChange() {
		int state = NetUtil.getNetworkState(this);
		// Only a NetUtil state of 0 is acted on; any other state reports nothing.
		if (state == 0) {
			connectionFailed(NETWORK_ERROR);
		}
	}

	private void connectionFailed(int state) {
		switch (state) {
		case NETWORK_ERROR:
			if (mConnectionStatusCallback != null)
				threadConnectionStatusChanged(NETWORK_ERROR, "");
			break;
		}

	}
}
