/*
 * Carries one person row as public fields; showOrder matches column SHOWORDER, and the table's
 * infoSecuLevel column has no field here.
 */
package com.do1.minaim.db.model;

import java.io.Serializable;

/**
 * A contact of the organisation (table person).
 */
public class Person implements Serializable {
	private static final long serialVersionUID = 1L;
	public int _id;
	public String userId;
	public String nodeId;
	public String personName;
	public String mobile;
	public String shortNo;
	public String departName;
	public String orgId;
	public String postName;
	public String isGroup;
	public String pinyin;
	public String star;
	public String status;
	public String showOrder;
}
