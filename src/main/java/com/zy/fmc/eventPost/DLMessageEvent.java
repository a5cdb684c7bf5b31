package com.zy.fmc.eventPost;

/**
 * A download event carrying the task it is about.
 */
public class DLMessageEvent<T> {

	/**
	 * The task this event is about; null until setData.
	 */
	private T data;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
