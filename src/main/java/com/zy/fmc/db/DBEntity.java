package com.zy.fmc.db;

/**
 * A row of a table of the app's own database, with its _id.
 */
public abstract class DBEntity {

	/**
	 * Stays 0 until setDbId is given the inserted row's _id.
	 */
	private long dbId;

	public long getDbId() {
		return dbId;
	}

	public void setDbId(long dbId) {
		this.dbId = dbId;
	}
}
