package com.zy.fmc.jpushmessage;

/**
 * A school grade of the grade table.
 */
public class Grade {

	/**
	 * The id is a string, so compare it with equals, not ==.
	 */
	private String id;
	private String gradeName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}
}
