/*
 * Sends form or raw-body POST requests through an AsyncHttpClient on behalf of an Activity and
 * routes the results back to it. Each request gets a response handler built from the current
 * request and progress modes. It also gets a parser that forwards to the Activity's parseData, and
 * a listener that clears the busy flag and calls the Activity's IRequest callbacks. The mLoading
 * flag lets doRequest and doRequestBody run one request at a time. When the Activity does not
 * implement IRequest, headers and parse results are null and no callbacks reach it.
 */
package cn.com.do1.component.core;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.do1.component.net.AsyncHttpResponseHandlerCallBack;
import cn.com.do1.component.net.IOnRequestListener;
import cn.com.do1.component.parse.DataParser;
import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.component.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

public class RequestImpl implements IRequest {

	private static final String MSG = "正在加载,请稍候...";
	private static final String TITLE = "温馨提示";
	/**
	 * One minute in milliseconds: 1 * 60 * 1000 = 60000, passed to the client in the constructor.
	 */
	private static final int TIME_OUT = 1 * 60 * 1000;

	private Activity mActivity; // 请求发起所在Activity
	private Dialog mDialog; // 进度指示器
	private int mProgressMode = PROGRESS_DEFAULT_MODE;
	/**
	 * Set when doRequest or doRequestBody starts a request and cleared by the listener's
	 * callbacks; while it is set, those two methods send nothing and return false.
	 */
	private boolean mLoading;
	private int mRequestMode = REQUEST_HTTP_MODE;
	/**
	 * Subclass that lets getHttpRequest supply the request object; a null from that hook falls
	 * back to the library's own request, and this class's getHttpRequest returns null.
	 */
	private AsyncHttpClient asyncHttpClient = new AsyncHttpClient() {
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
				String contentType, ResponseHandlerInterface responseHandler, Context context) {
			AsyncHttpRequest asyncHttpRequest = getHttpRequest(client, httpContext, uriRequest, contentType, responseHandler, context);
			if (asyncHttpRequest == null) {
				asyncHttpRequest = super.newAsyncHttpRequest(client, httpContext, uriRequest, contentType, responseHandler, context);
			}
			return asyncHttpRequest;
		}
	};
	/**
	 * ID of the latest request started by doRequest or doRequestBody; callbacks use the listener's
	 * own copy instead.
	 */
	private int mRequestId = 0;

	/**
	 * Adapter handed to each response handler so parsing ends in this object's parseData, and from
	 * there in the Activity's.
	 */
	private DataParser<String> mDataParser = new DataParser<String>() {
		@Override
		public ResultObject parseData(int reqID, String res) {
			return RequestImpl.this.parseData(reqID, res);
		}
	};

	RequestImpl(Activity act) {
		mActivity = act;
		mDialog = new ProgressDialog(act);
		// Puts the default loading message on the new ProgressDialog.
		setProgressMode(PROGRESS_DEFAULT_MODE);

		asyncHttpClient.setTimeout(TIME_OUT);
	}

	@Override
	public boolean doRequest(int reqID, String url) {
		return doRequest(reqID, url, null);
	}

	@Override
	public boolean doRequest(int reqID, String url, Map<String, String> params) {
		if (mLoading) {
			Log.d("已经在加载中");
			return false;
		}
		mLoading = true;
		mRequestId = reqID;

		url = patchUrl(url);

		Log.d("url=" + url);

		asyncHttpClient.post(mActivity, url, getRequestHeaders(), new RequestParams(params), null,
				createAsyncHttpCallBack(reqID));

		return true;
	}

	/**
	 * The handler copies the current progress mode and dialog when built, so changing them later
	 * does not affect a request already sent.
	 */
	private AsyncHttpResponseHandlerCallBack createAsyncHttpCallBack(int reqID) {
		AsyncHttpResponseHandlerCallBack httpResponseHandlerCallBack = null;
		switch (mRequestMode) {
		case REQUEST_HTTP_MODE: // HTTP_MODE
			httpResponseHandlerCallBack = new AsyncHttpResponseHandlerCallBack(mDataParser, reqID, new OnRequestImplListener(reqID));
			httpResponseHandlerCallBack.setProgressMode(mProgressMode);
			httpResponseHandlerCallBack.setProgressDialog(mDialog);
			break;
		case REQUEST_WEBSERVICES_MODE: // WEB_SERVICES

			break;
		}
		return httpResponseHandlerCallBack;
	}

	/**
	 * Keeps its own request ID so callbacks report the ID of the request that created it, even
	 * after mRequestId has moved on.
	 */
	private class OnRequestImplListener implements IOnRequestListener {

		private int mRequestId = 0;

		public OnRequestImplListener(int reqID) {
			mRequestId = reqID;
		}

		@Override
		public void onNetworkError() {
			// Cleared before calling the Activity so that a callback can start a follow-up
			// request.
			mLoading = false;
			showProgress(false);
			if (mActivity instanceof IRequest) {
				((IRequest) mActivity).onNetworkError(mRequestId);
			}
		}

		@Override
		public void onExecuteSuccess(ResultObject resultObject) {
			mLoading = false;
			// The Activity gets onPreExecute before onExecuteSuccess for the same result; unlike
			// the other two callbacks, this one does not call showProgress(false).
			if (mActivity instanceof IRequest) {
				((IRequest) mActivity).onPreExecute(mRequestId, resultObject);
				((IRequest) mActivity).onExecuteSuccess(mRequestId, resultObject);
			}
		}

		@Override
		public void onExecuteFail(ResultObject resultObject) {
			mLoading = false;
			showProgress(false);
			if (mActivity instanceof IRequest) {
				((IRequest) mActivity).onExecuteFail(mRequestId, resultObject);
			}
		}

	}

	@Override
	public AsyncHttpRequest getHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType,
			ResponseHandlerInterface responseHandler, Context context) {
		return null;
	}

	@Override
	public void setProgressMsg(String title, String msg) {
		// Null or empty values keep the current text; a non-empty msg needs mDialog to be a
		// ProgressDialog, or the cast throws ClassCastException.
		if (!TextUtils.isEmpty(title)) {
			mDialog.setTitle(title);
		}
		if (!TextUtils.isEmpty(msg)) {
			((ProgressDialog) mDialog).setMessage(msg);
		}
	}

	@Override
	public void showProgress(boolean show) {
		if (show) {
			mDialog.show();
		} else {
			// Dismisses only a showing dialog, so repeated hide calls do nothing.
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	}

	@Override
	public void setProgressDialog(Dialog dialog) {
		mDialog = dialog;
	}

	@Override
	public void setProgressMode(int mode) {
		mProgressMode = mode;
		switch (mode) {
		// Only the default mode resets the message; other modes keep whatever text the dialog
		// already has.
		case PROGRESS_DEFAULT_MODE:
			setProgressMsg(null, MSG);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean doRequestSync(int reqID, String url) {
		// Sends nothing and reports false.
		return false;
	}

	@Override
	public boolean doRequestSync(int reqID, String url, Map<String, String> params) {
		// Every mode takes the default branch; unlike doRequest, this path neither checks nor sets
		// mLoading.
		switch (mProgressMode) {
		default:
			url = patchUrl(url);
			Log.d("url=" + url);

			HttpUtil.post(url, new RequestParams(params), createAsyncHttpCallBack(reqID));
			break;
		}
		return true;
	}

	@Override
	public boolean doRequestBody(int reqID, String url, String body) {
		if (mLoading) {
			Log.d("已经在加载中");
			return false;
		}
		mLoading = true;
		mRequestId = reqID;

		url = patchUrl(url);

		Log.d("url=" + url);
		Log.d("body=" + body);

		try {
			// The body is sent as a UTF-8 string entity, with no content type passed.
			asyncHttpClient.post(mActivity, url, new StringEntity(body, "utf-8"), null, createAsyncHttpCallBack(reqID));
		} catch (UnsupportedEncodingException e) {
			Log.e("请求失败：" + e.getMessage());
			return false;
		}
		return true;
	}

	@Override
	public void onExecuteSuccess(int reqID, ResultObject result) {
		if (mActivity instanceof IRequest) {
			((IRequest) mActivity).onExecuteSuccess(reqID, result);
		}
	}

	@Override
	public void onExecuteFail(int reqID, ResultObject resultObject) {
		// Silent mode suppresses the Toast; every other mode shows the result's description.
		switch (mProgressMode) {
		case PROGRESS_SILENT_MODE:
			break;
		default:
			Toast.makeText(mActivity, resultObject.getDesc(), Toast.LENGTH_LONG).show();
			break;
		}
	}

	/**
	 * 网络异常处理
	 */
	@Override
	public void onNetworkError(int rid) {
		switch (mProgressMode) {
		case PROGRESS_SILENT_MODE:
			break;
		default:
			Toast.makeText(mActivity, "网络异常！", Toast.LENGTH_LONG).show();
			break;
		}
	}

	@Override
	public void setRequestMode(int mode) {
		mRequestMode = mode;
	}

	@Override
	public ResultObject parseData(int reqID, String result) {
		// Null when the Activity does not implement IRequest, so the response handler then gets no
		// parsed result.
		if (mActivity instanceof IRequest) {
			return ((IRequest) mActivity).parseData(reqID, result);
		}
		return null;
	}

	/**
	 * replaceAll takes a regex, hence the escaped pipe; for example "a b|c" becomes "a%20b%7Cc",
	 * and no other characters are encoded.
	 */
	private static String patchUrl(String url) {
		url = url.replaceAll(" ", "%20");
		url = url.replaceAll("\\|", "%7C");
		return url;
	}

	@Override
	public Header[] getRequestHeaders() {
		if (mActivity instanceof IRequest) {
			return ((IRequest) mActivity).getRequestHeaders();
		} else {
			return null;
		}
	}

	@Override
	public HttpEntity getRequestEntity() {
		return null;
	}

	@Override
	public void onPreExecute(int requestId, ResultObject res) {
		if (mActivity instanceof IRequest) {
			((IRequest) mActivity).onPreExecute(requestId, res);
		}
	}

	/**
	 * Unlike doRequestBody, this sends the URL without patchUrl and ignores mLoading, though it
	 * still posts through the asynchronous client.
	 */
	@Override
	public boolean doRequestSync(int reqID, String url, String body) {
		Log.d("url=" + url);
		Log.d("body=" + body);

		try {
			asyncHttpClient.post(mActivity, url, new StringEntity(body, "utf-8"), null, createAsyncHttpCallBack(reqID));
		} catch (UnsupportedEncodingException e) {
			Log.e("请求失败：" + e.getMessage());
			return false;
		}
		return true;
	}
}
