package com.zy.fmc.adapter.entity;

/**
 * An answer of the help page.
 */
public class ExpanedChild {

	/**
	 * Final: the text of an answer cannot change after it is made.
	 */
	private final String content;

	public ExpanedChild(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
