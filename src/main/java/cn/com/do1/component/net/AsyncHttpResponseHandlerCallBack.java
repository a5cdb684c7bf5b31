/*
 * Handles the text response of a loopj async HTTP request. On success, the body and the stored
 * request id go to the DataParser, and the resulting ResultObject is routed to the listener's
 * success or fail callback. Any HTTP failure becomes a bare network error. A progress dialog, if
 * one is set, is shown in onStart and dismissed in onFinish; both steps are skipped when the
 * progress mode is 2.
 */
package cn.com.do1.component.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.ContextThemeWrapper;

import cn.com.do1.component.parse.DataParser;
import cn.com.do1.component.parse.ResultObject;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 请求响应处理，解析返回数据并回调请求监听
 */
public class AsyncHttpResponseHandlerCallBack extends TextHttpResponseHandler
		implements IOnRequestListener {

	/**
	 * Passed to the parser with each response. It stays 0 when a constructor without requestId is
	 * used.
	 */
	private int mRequestId;
	private IOnRequestListener mListener;
	private DataParser mParser;
	private Dialog mDialog;
	// progress mode 2 means no progress dialog is shown
	private int mProgressMode = 0;

	public AsyncHttpResponseHandlerCallBack(DataParser parser) {
		mParser = parser;
	}
	/**
	 * @param parser
	 * @param requestId
	 *            请求批次标识
	 * @param listener
	 */
	public AsyncHttpResponseHandlerCallBack(DataParser parser, int requestId, IOnRequestListener listener) {
		mParser = parser;
		mListener = listener;
		mRequestId = requestId;
	}

	public AsyncHttpResponseHandlerCallBack(DataParser parser, IOnRequestListener listener) {
		mParser = parser;
		mListener = listener;
	}

	public void setOnRequestListener(IOnRequestListener listener) {
		mListener = listener;
	}

	@Override
	public void onExecuteSuccess(ResultObject resultObject) {
		if (mListener != null) {
			mListener.onExecuteSuccess(resultObject);
		}
	}

	@Override
	public void onExecuteFail(ResultObject resultObject) {
		if (mListener != null) {
			mListener.onExecuteFail(resultObject);
		}

	}

	@Override
	public void onNetworkError() {
		if (mListener != null) {
			mListener.onNetworkError();
		}

	}

	/**
	 * 设置进度提示对话框
	 * 
	 * @param progressDialog
	 */
	public void setProgressDialog(Dialog progressDialog) {
		mDialog = progressDialog;
	}

	public void setProgressMode(int mode) {
		mProgressMode = mode;
	}

	@Override
	public void onStart() {
		boolean isValidated = false;
		if (mProgressMode != 2
				&& mDialog != null) {
			Context dibContext = mDialog.getContext();
			if (dibContext != null) {
				// The cast requires the dialog's context to be a ContextThemeWrapper. The dialog
				// is shown only when the wrapped base context is an Activity; otherwise it stays
				// hidden.
				ContextThemeWrapper ctx=(ContextThemeWrapper) dibContext;
				Context context = ctx.getBaseContext();
				// only show the dialog while it is attached to an activity
				if (context != null) {
					if (context instanceof Activity) {
						isValidated = true;
					} else {
						isValidated = false;
					}
				} else {
					isValidated = false;
				}
				if (isValidated) {
					mDialog.show();
				}
			}
		}
	}

	@Override
	public void onFinish() {
		dismiss();

	}

	@Override
	public void onRetry(int retryNo) {
		super.onRetry(retryNo);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable throwable) {
		// Status code, body and throwable are dropped, so the listener only learns that the
		// request failed.
		onNetworkError();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		Log.d("AsyncHttpResponseHandlerCallBack",
				"请求结果：" + (responseString == null ? "null" : responseString));
		// With a null parser, a successful response reaches no listener callback.
		if (mParser != null) {
			ResultObject resultObject = mParser.parseData(mRequestId,
					responseString);
			// A null result goes to onExecuteFail, so the listener's fail callback must accept
			// null.
			if (resultObject != null && resultObject.isSuccess()) {
				onExecuteSuccess(resultObject);
			} else {
				onExecuteFail(resultObject);

			}
		}
	}

	public void dismiss() {
		// The isShowing check makes this a no-op when onStart did not show the dialog.
		if (mProgressMode != 2 && mDialog != null
				&& mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
