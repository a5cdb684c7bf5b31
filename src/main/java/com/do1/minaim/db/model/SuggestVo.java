package com.do1.minaim.db.model;

import java.io.Serializable;

/**
 * A phone contact suggested as a friend, and the state of the request (table TB_SUGGEST).
 */
public class SuggestVo implements Serializable {
	private static final long serialVersionUID = 1L;
	public int _id;
	public String mobile;
	/**
	 * status and agree are text flags, matching the TEXT columns of TB_SUGGEST.
	 */
	public String status;
	public String showUserId;
	public String showPersonName;
	public String userMsg;
	public String agree;
	public String type;
}
