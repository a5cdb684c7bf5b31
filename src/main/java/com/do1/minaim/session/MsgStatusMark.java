/*
 * Reports a message's or notification's read or arrival state through
 * Constants.sessionManager.send. Each method builds a one-entry parameter map, takes a new command
 * id from BaseActivity.getCmdId(), and passes the same fixed text as the third argument. The
 * methods differ only in the ReceiviType command and in the key name: msgId, notifyId or
 * batchCode.
 */
package com.do1.minaim.session;

import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MsgStatusMark {
	public static void markMsgIsReaded(String msgId) {
		Map<String, Object> params = new ConcurrentHashMap<String, Object>();
		// ConcurrentHashMap rejects null values, so a null id throws NullPointerException here and
		// nothing is sent.
		params.put("msgId", msgId);
		Constants.sessionManager.send(ReceiviType.MARK_IMPORTANT_READ,
				BaseActivity.getCmdId(), "i dont need broadcast", params);
	}

	public static void markMsgIsArrival(String msgId) {
		Map<String, Object> params = new ConcurrentHashMap<String, Object>();
		params.put("msgId", msgId);
		Constants.sessionManager.send(ReceiviType.MARK_MSG_ARRIVAL,
				BaseActivity.getCmdId(), "i dont need broadcast", params);
	}

	/**
	 * Sends the same msgId key as markMsgIsArrival, under the public-message arrival type.
	 */
	public static void markPublicMsgArrival(String msgId) {
		Map<String, Object> params = new ConcurrentHashMap<String, Object>();
		params.put("msgId", msgId);
		Constants.sessionManager.send(ReceiviType.MARK_PUBLIC_MSG_ARRIVAL,
				BaseActivity.getCmdId(), "i dont need broadcast", params);
	}

	public static void markNotifyIsArrival(String notifyId) {
		Map<String, Object> params = new ConcurrentHashMap<String, Object>();
		params.put("notifyId", notifyId);
		Constants.sessionManager.send(ReceiviType.MARK_NOTIFY_ARRIVAL,
				BaseActivity.getCmdId(), "i dont need broadcast", params);
	}

	public static void markSystemIsArrival(String notifyId) {
		Map<String, Object> params = new ConcurrentHashMap<String, Object>();
		params.put("notifyId", notifyId);
		Constants.sessionManager.send(ReceiviType.MARK_SYS_MSG_ARRIVAL,
				BaseActivity.getCmdId(), "i dont need broadcast", params);
	}

	public static void markSystemOtherIsArrival(String batchCode) {
		Map<String, Object> params = new ConcurrentHashMap<String, Object>();
		// This method shares MARK_SYS_MSG_ARRIVAL with markSystemIsArrival; only the parameter key
		// differs, batchCode instead of notifyId.
		params.put("batchCode", batchCode);
		Constants.sessionManager.send(ReceiviType.MARK_SYS_MSG_ARRIVAL,
				BaseActivity.getCmdId(), "i dont need broadcast", params);
	}
}
