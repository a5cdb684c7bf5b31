package com.do1.minaim.db.model;

import java.io.Serializable;

/**
 * The last menu or content of a public account (table TB_PUBLIC_CACHE).
 */
public class PublicCache implements Serializable {
	private static final long serialVersionUID = 1L;
	public int _id;
	public String targetId;
	/**
	 * Fields mirror TB_PUBLIC_CACHE, and content is stored as plain text.
	 */
	public String content;
}
