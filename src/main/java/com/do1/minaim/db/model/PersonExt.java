package com.do1.minaim.db.model;

import java.io.Serializable;

/**
 * An extra field of a contact (table TB_IM_PERSON_EXT).
 */
public class PersonExt implements Serializable {
	private static final long serialVersionUID = 1L;
	public int _id;
	/**
	 * PERSON_ID has no unique key, so one contact may have many ext rows.
	 */
	public String personId;
	public String extCode;
	public String extValue;
}
