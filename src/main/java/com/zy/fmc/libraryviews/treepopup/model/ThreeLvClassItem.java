package com.zy.fmc.libraryviews.treepopup.model;

/**
 * An entry of the popup's third list (a school or a subject).
 */
public class ThreeLvClassItem {

	private final int id;
	private final String name;

	/**
	 * Both fields are fixed at construction; there are no setters.
	 */
	public ThreeLvClassItem(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
