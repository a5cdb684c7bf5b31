package com.zy.fmc.eventPost;

/**
 * 
 * 播放缓冲事件
 */
public class PlayBufferEvent {
	
	//0：播放缓冲0-100 1:播放时间（秒）
	private int msgType = 0;

	//总时间
	private int totalTime = 0;
	
	//缓冲百分比
	private int percent = 0;

	// 刷新时间-秒,即更新总时长
	public static final int UPDATE_SECOND = 0x00000001;
	
	
	/**
	 * @return msgType
	 */
	public int getMsgType() {
		return msgType;
	}

	/**
	 * @param msgType 要设置的 msgType
	 */
	public void setMsgType(int msgType) {
		// 0 means percent holds buffering from 0 to 100. 1 means a play-time update and equals
		// UPDATE_SECOND.
		this.msgType = msgType;
	}

	/**
	 * @return totalTime
	 */
	public int getTotalTime() {
		return totalTime;
	}

	/**
	 * @param totalTime 要设置的 totalTime
	 */
	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	/**
	 * @return percent
	 */
	public int getPercent() {
		return percent;
	}

	/**
	 * @param percent 要设置的 percent
	 */
	public void setPercent(int percent) {
		this.percent = percent;
	}

}
