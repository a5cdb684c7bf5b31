package cn.com.do1.component.event;

import android.app.Dialog;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

/**
 * Response handler that reports failures to onError and the response text to onPostExecute with
 * the stored request id; the listener callbacks pass on to the stored listener, if any.
 */
public class AsyncHttpResponseCallBack extends TextHttpResponseHandler
implements OnRequestListener {

	private int mRequestId;
	private OnRequestListener mListener;
	private Dialog mDialog;
	// progress mode 2 means no progress dialog is shown
	private int mProgressMode = 0;

	public AsyncHttpResponseCallBack() {
	}

	public AsyncHttpResponseCallBack(int requestId, OnRequestListener listener) {
		mListener = listener;
		mRequestId = requestId;
	}

	public AsyncHttpResponseCallBack(OnRequestListener listener) {
		mListener = listener;
	}

	public void setOnRequestListener(OnRequestListener listener) {
		mListener = listener;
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
		// Mode 2 suppresses the dialog, so onStart and dismiss must check the same condition to
		// stay paired.
		if (mProgressMode != 2
				&& mDialog != null) {
			mDialog.show();
		}
	}

	@Override
	public void onError(int requestId, String errMsg) {
		if (mListener != null) {
			mListener.onError(requestId, errMsg);
		}
	}

	@Override
	public void onPostExecute(int requestId, Object bean) {
		if (mListener != null) {
			mListener.onPostExecute(requestId, bean);
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onPostExecute(int requestId, List list) {
		if (mListener != null) {
			mListener.onPostExecute(requestId, list);
		}
	}

	@Override
	public void onExecuteComplete() {
		if (mListener != null) {
			mListener.onExecuteComplete();
		}
	}

	@Override
	public void onFinish() {
		dismiss();
	}


	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable throwable) {
		// Only the response text reaches onError; the status code and throwable are dropped.
		onError(mRequestId, responseString);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		Log.d("AsyncHttpResponseHandlerCallBack",
				"请求结果：" + (responseString == null ? "null" : responseString));
		// The response text goes to onPostExecute, then onExecuteComplete.
		onPostExecute(mRequestId, responseString);
		onExecuteComplete();
	}

	public void dismiss() {
		// The isShowing check lets dismiss be called more than once, as onFinish does after a
		// caller may already have dismissed.
		if (mProgressMode != 2 && mDialog != null
				&& mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

}
