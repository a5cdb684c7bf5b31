package com.zy.fmc.eventPost;

/**
 * Asks the download screen to refresh: msgType 0 the count of ticked tasks, 1 the task states.
 */
public class DLUpdateViewEvent {

	/**
	 * Stays 0, the ticked-count refresh, unless set.
	 */
	private int msgType;

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
}
