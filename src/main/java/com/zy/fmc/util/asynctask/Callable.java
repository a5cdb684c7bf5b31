/*
 * Declares the background job whose return value becomes the task result.
 */
package com.zy.fmc.util.asynctask;

public interface Callable<T> {
	public T call() throws Exception;
}
