/*
 * Turns connectivity broadcasts into one delayed action on a Handler. The action posts a
 * data-usage tips event, broadcasts a player pause, stops all download tasks and posts a download
 * view update of type 1.
 */
package com.zy.fmc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;

import com.zy.download.bizs.DLManager;
import com.zy.fmc.eventPost.DLUpdateViewEvent;
import com.zy.fmc.eventPost.NetFlowTipsEvent;
import com.zy.fmc.util.NetWorkUtil;

import de.greenrobot.event.EventBus;

public class NetworkStateReceiver extends BroadcastReceiver { //网络状态监听

	private static final int PAUSE_ALL_TASK_MSG = 0x2001;
	
	private Context context;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Kept for the delayed handler, which sends its broadcast through the context of the most
		// recent broadcast.
		this.context = context;
		if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) { // 监听网络状态变化
			int netState = NetWorkUtil.getNetWorkState();
			// Only NetWorkUtil states 0 and 2 schedule the pause; other states do nothing.
			if(netState == 2 || netState == 0) {
				// Dropping any queued message restarts the 500 ms delay, so a quick series of
				// changes fires the action only once.
				if(mHandler.hasMessages(PAUSE_ALL_TASK_MSG)) {
					mHandler.removeMessages(PAUSE_ALL_TASK_MSG);
				}
				mHandler.sendEmptyMessageDelayed(PAUSE_ALL_TASK_MSG, 500);
			}
		}
	}

	/**
	 * Handler() binds to the looper of the thread that creates the receiver, so handleMessage runs
	 * on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PAUSE_ALL_TASK_MSG:
				EventBus.getDefault().post(new NetFlowTipsEvent());//弹出流量使用提示框
				Intent pauseIntent = new Intent("com.zy.player.pause");
				context.sendBroadcast(pauseIntent);
				DLManager.getInstance().stopAllTask();
				DLUpdateViewEvent mDLUpdateViewEvent = new DLUpdateViewEvent();
				mDLUpdateViewEvent.setMsgType(1);
				EventBus.getDefault().post(mDLUpdateViewEvent);
				break;
			}
		};
	};
}
