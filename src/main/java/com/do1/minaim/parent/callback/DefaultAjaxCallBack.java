package com.do1.minaim.parent.callback;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

/**
 * An AQuery callback that parses the body with the parser and reports success, failure or a
 * network error (no body) to the listener under the request's id.
 */
public class DefaultAjaxCallBack<T> extends AjaxCallback<T> {
	private final int requestId;
	private final DataParser<T> parser;
	private final OnRequestListener listener;

	public DefaultAjaxCallBack(int requestId, DataParser<T> parser, OnRequestListener listener) {
		this.requestId = requestId;
		this.parser = parser;
		this.listener = listener;
	}

	@Override
	public void callback(String url, T object, AjaxStatus status) {
		// With no body the parser is never called, and the listener hears of it as a network
		// error.
		if (object == null) {
			listener.onNetworkError(requestId);
			return;
		}
		// Where the result is not a success it goes to onExecuteFail under the same request id.
		ResultObject result = parser.parseData(object);
		if (result.isSuccess()) {
			listener.onExecuteSuccess(requestId, result);
		} else {
			listener.onExecuteFail(requestId, result);
		}
	}
}
