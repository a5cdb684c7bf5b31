/*
 * Lets an Activity act as an IRequest by handing most calls to a helper that RequestManager
 * supplies in onCreate. The default helper calls back into this Activity. Subclasses therefore
 * supply parsing, headers, success handling and the other hooks left abstract here, while failure
 * and progress calls pass through to the helper.
 */
package cn.com.do1.component.core;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import cn.com.do1.component.parse.ResultObject;

import java.util.Map;

public abstract class RequestActivity extends Activity implements IRequest {

	/**
	 * Null until onCreate runs, and null if RequestManager cannot build a registered class; every
	 * delegate below then throws NullPointerException, so requests must wait until onCreate has
	 * run.
	 */
	private IRequest mRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRequest = RequestManager.getDefaultRequstImpl(this);
	}

	@Override
	public boolean doRequest(int reqID, String url) {
		return mRequest.doRequest(reqID, url);
	}

	@Override
	public boolean doRequest(int reqID, String url, Map<String, String> params) {
		return mRequest.doRequest(reqID, url, params);
	}

	@Override
	public boolean doRequestSync(int reqID, String url) {
		return mRequest.doRequestSync(reqID, url);
	}

	@Override
	public boolean doRequestSync(int reqID, String url, Map<String, String> params) {
		return mRequest.doRequestSync(reqID, url, params);
	}

	/**
	 * With the default helper this shows the result's description as a Toast unless the progress
	 * mode is silent; a subclass overriding this replaces that behaviour.
	 */
	@Override
	public void onExecuteFail(int reqID, ResultObject resultObject) {
		mRequest.onExecuteFail(reqID, resultObject);
	}

	@Override
	public void onNetworkError(int rid) {
		mRequest.onNetworkError(rid);
	}

	@Override
	public void setProgressMsg(String title, String msg) {
		mRequest.setProgressMsg(title, msg);
	}

	@Override
	public void showProgress(boolean show) {
		mRequest.showProgress(show);
	}

	@Override
	public void setProgressDialog(Dialog dialog) {
		mRequest.setProgressDialog(dialog);
	}

	@Override
	public void setProgressMode(int mode) {
		mRequest.setProgressMode(mode);
	}

	@Override
	public void setRequestMode(int mode) {
		mRequest.setRequestMode(mode);
	}

}
