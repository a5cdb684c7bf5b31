/*
 * Declares a setup hook that runs before the background job starts.
 */
package com.zy.fmc.util.asynctask;

public interface CallEarliest<T> {
	public void onCallEarliest() throws Exception;
}
