package com.zy.fmc.libraryviews.treepopup.model;

import java.util.List;

/**
 * An entry of the popup's first list (a city or a semester), with the entries it opens.
 */
public class OneLvClassItem {

	private final int id;
	private final String name;
	private final List<TwoLvClassItem> secondList;

	/**
	 * The id is unboxed here, so a null id throws NullPointerException. The list is kept, not
	 * copied.
	 */
	public OneLvClassItem(Integer id, String name, List<TwoLvClassItem> secondList) {
		this.id = id;
		this.name = name;
		this.secondList = secondList;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<TwoLvClassItem> getSecondList() {
		return secondList;
	}
}
