/*
 * Declares a background job that gets a progress listener while computing its result.
 */
package com.zy.fmc.util.asynctask;

public interface ProgressCallable<T> {
	public T call(final IProgressListener pProgressListener) throws Exception;
}
