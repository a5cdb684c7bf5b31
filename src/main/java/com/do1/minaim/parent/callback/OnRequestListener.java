package com.do1.minaim.parent.callback;

/**
 * Receives the outcome of an HTTP request made through DefaultAjaxCallBack.
 */
public interface OnRequestListener {
	/**
	 * Called when no body came back, so nothing was parsed.
	 */
	void onNetworkError(int requestId);

	void onExecuteSuccess(int requestId, ResultObject resultObject);

	void onExecuteFail(int requestId, ResultObject resultObject);
}
