/*
 * Declares callbacks for a download thread's progress status, stop and finish.
 */
package com.zy.download.bizs;

/**
 * description: 线程下载监听器
 */
interface IDLThreadListener {
	
	public void onProgress(final int status);
	public void onStop(final DLThreadInfo dlInfo);
	public void onFinish(final DLThreadInfo dlInfo);

}
