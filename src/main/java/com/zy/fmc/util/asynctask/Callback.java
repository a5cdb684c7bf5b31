/*
 * Declares the receiver handed the job's result, which may be null.
 */
package com.zy.fmc.util.asynctask;

public interface Callback<T> {
	public void onCallback(T pResult);
}
