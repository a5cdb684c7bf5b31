/*
 * Base for AsyncTasks that call a remote API for an Activity. Subclasses do the work in
 * doInBackgroundInternal and receive the result in onPostExecuteInternal, which is skipped when
 * the activity is null or finishing. An ApiException instead leads to onInvocationFailed on the UI
 * thread. Tasks started with executeOnExecutor(params) and callables given to submit all run on
 * one static pool.
 */
package com.zy.fmc.api;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.zy.fmc.excption.ApiException;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Internet API调用任务
 *
 * @param Param
 * @param Result
 */
public abstract class ApiInvocationTask<Param, Result> extends AsyncTask<Param, Object, Result> {
	
	/**
	 * Created with 16 core threads and shared by every task and submitted callable, so a task
	 * blocking on its own callable holds a thread while it waits.
	 */
	public static ExecutorService asyncApiInvocation = Executors.newScheduledThreadPool(16); 
	
	private final Activity parentActivity;
	
	private final boolean isFragmentActivity;
	
	private boolean showLoading = true;

	public ApiInvocationTask(Activity activity) {	
		this.parentActivity = activity;
		if(parentActivity instanceof FragmentActivity){
			isFragmentActivity = true;
		}else{
			isFragmentActivity = false;			
		}
	}
	
	@Override
	protected void onPreExecute() {
		if (parentActivity == null || parentActivity.isFinishing()) {
		    return;
		}
		
		if(showLoading && isFragmentActivity) {
		}
	}
	/**
	 * 设置是否显示等待View
	 */
	public ApiInvocationTask<Param, Result> enableLoadingView(boolean isNeed) {
		showLoading = isNeed ;
		return this;
	}
	
	@Override
	protected void onPostExecute(Result result) {
		if (parentActivity == null || parentActivity.isFinishing()) {
		    return;
		}
		
		onPostExecuteInternal(result);
	}
	
	@Override
	protected Result doInBackground(Param... params) {
		// Stays null when an ApiException is thrown; other exceptions are not caught here and
		// leave the method.
		Result result = null;
		try{
			result = doInBackgroundInternal(params);		
            
		}catch (final ApiException e) {
			// Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so
			// onPostExecuteInternal never receives the null result.
			cancel(true);
			// Like onPreExecute, this skips the failure callback when the activity is null or
			// finishing.
			if (parentActivity != null && !parentActivity.isFinishing()) {
                e.printStackTrace();
                parentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onInvocationFailed(e.getInvocationStatus().getStatus(), e.getInvocationStatus().getMessage());
                    }
                });
			}
		}
		return result;
	}

	
	protected abstract Result doInBackgroundInternal(Param... params);
	
	protected void onPostExecuteInternal(Result result) {
	}

    /**
     * 在UI线程中执行
     * @param status
     * @param message
     */
	protected void onInvocationFailed(String status, String message) {
	}

    @Override
    protected void onCancelled(){
    }

	/**
	 * 在共享线程池中提交任务
	 * @param callable
	 * @return
	 */
	protected <T> Future<T> submit(Callable<T> callable) {
		return asyncApiInvocation.submit(callable);
	}

	/**
	 * 异步调用API，减少线程的开销
	 * @param params
     */
	public void executeOnExecutor(Param... params) {
		// Sends the task to AsyncTask's executor overload with the shared pool instead of the
		// default serial executor. Like any AsyncTask, it must be started from the UI thread and
		// only once.
		super.executeOnExecutor(asyncApiInvocation, params);
	}

}
