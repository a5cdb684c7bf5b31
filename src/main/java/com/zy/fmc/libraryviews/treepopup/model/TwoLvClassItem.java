package com.zy.fmc.libraryviews.treepopup.model;

import java.util.ArrayList;

/**
 * An entry of the popup's second list (an area or a grade), with the entries it opens.
 */
public class TwoLvClassItem {

	/**
	 * Built empty: id is 0, and name and threeList are null until their setters run.
	 */
	private int id;
	private String name;
	private ArrayList<ThreeLvClassItem> threeList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<ThreeLvClassItem> getThreeList() {
		return threeList;
	}

	/**
	 * Keeps the caller's list itself, so later changes to it show here.
	 */
	public void setThreeList(ArrayList<ThreeLvClassItem> threeList) {
		this.threeList = threeList;
	}
}
