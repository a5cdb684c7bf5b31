/*
 * Carries one index_cache row as public fields named like its columns; all but _id are strings, so
 * counts such as unread are text.
 */
package com.do1.minaim.db.model;

import java.io.Serializable;

/**
 * One conversation of the recent-conversation list (table index_cache).
 */
public class IndexCache implements Serializable {
	private static final long serialVersionUID = 1L;
	public int _id;
	public String belongUser;
	public String chatId;
	public String targetId;
	public String name;
	public String date;
	public String content;
	public String unread;
	public String isGroup;
	public String isTop;
	public String isCanDel;
	public String messagetype;
	public String backUp1;
	public String backUp2;
}
