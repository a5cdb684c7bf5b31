package com.zy.fmc.eventPost;

/**
 * The gold coins changed: msgType 1 after an exchange, so the lists reload.
 */
public class GoldChangeMsgEvent {

	/**
	 * Defaults to 0 until set, so set it before posting the event.
	 */
	private int msgType;

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
}
