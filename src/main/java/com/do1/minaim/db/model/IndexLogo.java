package com.do1.minaim.db.model;

import java.io.Serializable;

/**
 * A member whose head picture makes up a group's picture (table index_logo).
 */
public class IndexLogo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Fields mirror the index_logo columns, and _id is its autoincrement key.
	 */
	public int _id;
	public String targetId;
	public String userId;
}
