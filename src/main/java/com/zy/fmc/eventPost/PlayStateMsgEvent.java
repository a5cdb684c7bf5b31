package com.zy.fmc.eventPost;

/**
 * The Qiaowen player's state: msgType 0 paused, 1 playing (with the position and length in ms),
 * 2 stopped, 3 a new track is loading.
 */
public class PlayStateMsgEvent {

	private int msgType;
	/**
	 * Both times are in ms; read them only for msgType 1.
	 */
	private int curPosTime;
	private int totalTime;

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getCurPosTime() {
		return curPosTime;
	}

	public void setCurPosTime(int curPosTime) {
		this.curPosTime = curPosTime;
	}

	public int getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}
}
