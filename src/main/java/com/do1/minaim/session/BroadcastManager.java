/*
 * Routes a command payload to a processor chosen by its command type string. Activities that
 * implement BroadcastProcesser register through changeStatus while active and unregister on
 * background or destroy. processCmd gives the payload to the live instance, or, when none is
 * registered, to a new instance of the last class registered for that type through
 * processBackground.
 */
package com.do1.minaim.session;

import android.os.Message;

import com.do1.minaim.parent.BaseActivity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BroadcastManager {
	private static Map<String, BroadcastProcesser> broadcastMap = new ConcurrentHashMap<String, BroadcastProcesser>();
	/**
	 * Entries here are only added, never removed, so a type keeps its class for the background
	 * fallback after its instance unregisters.
	 */
	private static Map<String, Class> broadcastClsMap = new ConcurrentHashMap<String, Class>();

	public static void regProcesser(BroadcastProcesser processer) {
		broadcastMap.put(processer.getCmdType(), processer);
		broadcastClsMap.put(processer.getCmdType(), processer.getClass());
	}

	public static void unregProcesser(BroadcastProcesser processer) {
		// The identity check stops an older instance that unregisters late from removing a newer
		// instance registered under the same type.
		if (broadcastMap.get(processer.getCmdType()) == processer) {
			broadcastMap.remove(processer.getCmdType());
		}
	}

	public static void processCmd(String cmdType, String iq)
			throws InstantiationException, IllegalAccessException {
		BroadcastProcesser processer = broadcastMap.get(cmdType);
		if (processer != null) {
			Message message = new Message();
			message.what = 999;
			processer.process(iq);
		} else {// 当应用被干掉之后，保证系统消息能够继续
			Class clz = broadcastClsMap.get(cmdType);
			if (clz != null) {
				// The processor is built by reflection, so its class needs an accessible
				// no-argument constructor; otherwise InstantiationException or
				// IllegalAccessException reaches the caller.
				processer = (BroadcastProcesser) clz.newInstance();
				processer.processBackground(iq);
			}
		}
	}

	public static void changeStatus(BaseActivity activity, ProcessActivityType type) {
		if (activity instanceof BroadcastProcesser) {
			BroadcastProcesser processer = (BroadcastProcesser) activity;
			switch (type) {
			case Activity:
				regProcesser(processer);
				break;
			case backgroud:
				unregProcesser(processer);
				break;
			case Destroy:
				unregProcesser(processer);
				break;
			default:
				break;
			}
		}
	}
}
