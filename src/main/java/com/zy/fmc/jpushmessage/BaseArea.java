/*
 * Holds one area's id, name, parent id and level with plain getters and setters and no checks.
 * Unset strings stay null and the level stays 0.
 */
package com.zy.fmc.jpushmessage;

/**
 * A province, city or district of the area table.
 */
public class BaseArea {

	private String id;
	private String name;
	private String parent_id;
	private int area_level;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public int getArea_level() {
		return area_level;
	}

	public void setArea_level(int area_level) {
		this.area_level = area_level;
	}
}
