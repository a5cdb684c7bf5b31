/*
 * Declares progress reports as a bare value, with a message string, or with a message resource id.
 */
package com.zy.fmc.util.asynctask;

public interface IProgressListener {
	public void onProgressChanged(int pProgress);

	public void onProgressChanged(int pProgress, String pMessage);

	public void onProgressChanged(int pProgress, int pMessageResId);
}
