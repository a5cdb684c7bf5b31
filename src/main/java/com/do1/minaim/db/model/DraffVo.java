package com.do1.minaim.db.model;

import java.io.Serializable;

/**
 * The unsent text of a conversation (table TB_DRAFF).
 */
public class DraffVo implements Serializable {
	private static final long serialVersionUID = 1L;
	public int _id;
	/**
	 * Fields mirror the TB_DRAFF columns, and _id is its autoincrement key.
	 */
	public String belongUser;
	public String targetId;
	public String content;
}
