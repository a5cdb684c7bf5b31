/*
 * An activity base that meets IRequest by forwarding most calls to a default request object built
 * in onCreate and given a UProgress as its progress dialog. Subclasses start requests with the
 * doRequest variants and receive replies through the success, failure and network-error callbacks,
 * which also reach the delegate. Response JSON is parsed by the SimpleDataParser singleton, not
 * the delegate. onResume and onPause also report to JPush and Umeng analytics. The delegate exists
 * only after onCreate, so any IRequest call made before super.onCreate dereferences a null field.
 */
package cn.com.do1.zxjy.ui.chat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import cn.com.do1.component.core.IRequest;
import cn.com.do1.component.core.RequestManager;
import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.zxjy.util.Tools;
import cn.com.do1.zxjy.widget.SimpleDataParser;
import cn.com.do1.zxjy.widget.UProgress;
import cn.jpush.android.api.JPushInterface;

import com.do1.minaim.parent.BaseActivity;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

public class IMBaseActivity extends BaseActivity implements IRequest {

	/**
	 * The delegate for nearly all IRequest methods; it is null until onCreate runs.
	 */
	private IRequest mRequest;
	private UProgress mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The activity passes itself to RequestManager, which builds the request object.
		mRequest = RequestManager.getDefaultRequstImpl(this);
		mProgress = new UProgress(this);
		// The progress dialog is attached once, here; the override of setProgressDialog below
		// ignores its argument, so a later dialog never reaches the delegate.
		mRequest.setProgressDialog(mProgress);
	}

	@Override
	public boolean doRequest(int requestId, String url) {

		// All request variants return the delegate's boolean without change.
		return mRequest.doRequest(requestId, url);
	}

	@Override
	public boolean doRequest(int requestId, String url, Map<String, String> params) {

		return mRequest.doRequest(requestId, url, params);
	}

	@Override
	public boolean doRequestSync(int requestId, String url) {

		return mRequest.doRequestSync(requestId, url);
	}

	@Override
	public boolean doRequestSync(int requestId, String url, Map<String, String> params) {

		return mRequest.doRequestSync(requestId, url, params);
	}

	@Override
	public boolean doRequestBody(int requestId, String url, String body) {

		return mRequest.doRequestBody(requestId, url, body);
	}

	@Override
	public boolean doRequestSync(int requestId, String url, String body) {

		return mRequest.doRequestSync(requestId, url, body);
	}

	/**
	 * Left empty, so the pre-execute callback does not reach the delegate.
	 */
	@Override
	public void onPreExecute(int requestId, ResultObject resultObject) {

	}

	@Override
	public void onExecuteSuccess(int requestId, ResultObject resultObject) {

		// A subclass that overrides this callback or onExecuteFail must call super for the
		// delegate to run its own handling.
		mRequest.onExecuteSuccess(requestId, resultObject);
	}

	@Override
	public void onExecuteFail(int requestId, ResultObject resultObject) {

		mRequest.onExecuteFail(requestId, resultObject);
	}

	@Override
	public void onNetworkError(int requestId) {

		mRequest.onNetworkError(requestId);
	}

	@Override
	public void setProgressMsg(String title, String msg) {

		mRequest.setProgressMsg(title, msg);
	}

	@Override
	public void showProgress(boolean show) {

		mRequest.showProgress(show);
	}

	/**
	 * Has no effect; the dialog stays the UProgress set in onCreate.
	 */
	@Override
	public void setProgressDialog(Dialog progressDialog) {

	}

	@Override
	public void setProgressMode(int mode) {

		mRequest.setProgressMode(mode);
	}

	@Override
	public void setRequestMode(int mode) {

		mRequest.setRequestMode(mode);
	}

	@Override
	public Header[] getRequestHeaders() {

		return mRequest.getRequestHeaders();
	}

	@Override
	public HttpEntity getRequestEntity() {

		return mRequest.getRequestEntity();
	}

	@Override
	public AsyncHttpRequest getHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {

		// Not forwarded to the delegate; it returns null for every call.
		return null;
	}

	@Override
	public ResultObject parseData(int requestId, String jsonStr) {

		// Every request id uses the same parser, whatever the delegate would do.
		return SimpleDataParser.getInstance().parseData(requestId, jsonStr);
	}

    @Override
    public void exitAppToBackground(boolean needAutoLogin, int code) {

        // Passes this activity to Tools along with the auto-login flag and code.
        Tools.exitAppToBackground(this, needAutoLogin, code);
    }


    @Override
    protected void onResume() {

        super.onResume();
        // The JPush and Umeng calls here pair with those in onPause, so both libraries see each
        // resume and pause of the activity.
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {

        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }
}
