/*
 * A FragmentActivity base class that satisfies IRequest by forwarding each of its IRequest
 * overrides, unchanged, to a delegate obtained from RequestManager in onCreate. Subclasses thus
 * get request sending, progress display settings and result callbacks without building a request
 * object themselves.
 */
package cn.com.do1.component.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.com.do1.component.parse.ResultObject;

import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

public abstract class RqeustFragmentActivity extends FragmentActivity implements IRequest {

	/**
	 * Delegate for every IRequest call. It is null until onCreate runs, so none of these methods
	 * may be called earlier.
	 */
	private IRequest mRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.onCreate comes first. The delegate is built from this activity, so each activity
		// instance, including one the system re-creates, gets its own.
		mRequest = RequestManager.getDefaultRequstImpl(this);
	}

	@Override
	public boolean doRequest(int requestID, String url) {
		// The boolean comes straight from the delegate, and this class adds no checks of its own.
		return mRequest.doRequest(requestID, url);
	};

	@Override
	public boolean doRequest(int requestID, String url,
			Map<String, String> params) {
		return mRequest.doRequest(requestID, url, params);
	}

	@Override
	public boolean doRequestSync(int requestID, String url) {
		return mRequest.doRequestSync(requestID, url);
	}

	@Override
	public boolean doRequestSync(int requestID, String url,
			Map<String, String> params) {
		return mRequest.doRequestSync(requestID, url, params);
	}

	@Override
	public boolean doRequestSync(int requestID, String url, String jsonBody) {
		// Takes the same jsonBody argument as doRequestBody below; only the delegate method that
		// is reached differs.
		return mRequest.doRequestSync(requestID, url, jsonBody);
	}

	@Override
	public boolean doRequestBody(int requestID, String url, String jsonBody) {
		return mRequest.doRequestBody(requestID, url, jsonBody);
	}

	@Override
	public void onPreExecute(int requestID, ResultObject resultObject) {
		// Result callbacks also go to the delegate, so a subclass that overrides them replaces the
		// delegate's handling unless it calls super.
		mRequest.onPreExecute(requestID, resultObject);
	}

	@Override
	public void onExecuteFail(int requestID, ResultObject resultObject) {
		mRequest.onExecuteFail(requestID, resultObject);
	}

	@Override
	public void onNetworkError(int request) {
		mRequest.onNetworkError(request);
	}

	@Override
	public void setProgressMsg(String msgTitle, String msgContent) {
		mRequest.setProgressMsg(msgTitle, msgContent);
	}

	@Override
	public void showProgress(boolean isShow) {
		mRequest.showProgress(isShow);
	}

	@Override
	public void setProgressDialog(Dialog progressDialog) {
		mRequest.setProgressDialog(progressDialog);
	}

	@Override
	public void setProgressMode(int mode) {
		mRequest.setProgressMode(mode);
	}

	@Override
	public void setRequestMode(int requestMode) {
		mRequest.setRequestMode(requestMode);
	}

	@Override
	public Header[] getRequestHeaders() {
		// The header, client and entity hooks return whatever the delegate builds.
		return mRequest.getRequestHeaders();
	}

	@Override
	public AsyncHttpRequest getHttpRequest(DefaultHttpClient client,
			HttpContext httpContext, HttpUriRequest uriRequest,
			String contentType, ResponseHandlerInterface responseHandler,
			Context context) {
		return mRequest.getHttpRequest(client, httpContext, uriRequest,
				contentType, responseHandler, context);
	}

	@Override
	public HttpEntity getRequestEntity() {
		return mRequest.getRequestEntity();
	}
}
