package com.zy.fmc.eventPost;

/**
 * An exercise changed: type 1 means it was handed in and has ended.
 */
public class ExerciseResultEvent {

	/**
	 * Stays 0 until set; only 1 means handed in.
	 */
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
