package com.zy.fmc.adapter.entity;

/**
 * A question of the help page.
 */
public class ExpanedGroup {

	/**
	 * Final: the text of a question cannot change after it is made.
	 */
	private final String title;

	public ExpanedGroup(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
