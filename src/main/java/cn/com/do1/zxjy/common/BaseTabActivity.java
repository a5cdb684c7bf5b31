/*
 * Sets up tabs whose indicator views are declared inside the layout's TabWidget, and answers the
 * IRequest interface for subclasses. onContentChanged collects those indicator views by id and
 * empties the widget. The addTab overloads then reattach them through newTabSpec, with content
 * given as a view id, an Intent or this factory. doRequest with params, doRequestBody and
 * setProgressMode forward to the request object made in onCreate, and parseData uses
 * SimpleDataParser. The remaining IRequest methods do nothing or return null or false.
 */
package cn.com.do1.zxjy.common;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TabHost;

import cn.com.do1.component.core.IRequest;
import cn.com.do1.component.core.RequestManager;
import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.zxjy.widget.SimpleDataParser;

import com.do1.minaim.parent.widget.AnimationTabHost;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

public class BaseTabActivity extends TabActivity implements TabHost.TabContentFactory,
		TabHost.OnTabChangeListener, View.OnClickListener,IRequest {
	private IRequest mRequest;
	/**
	 * Indicator views keyed by view id; a later child with the same id replaces an earlier one.
	 */
	private SparseArray<View> mTabViewArray = new SparseArray<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate, so the forwarding request methods work only after it has run.
		mRequest=RequestManager.getDefaultRequstImpl(this);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// Runs after the content view is set, so the widget's children are the indicators from the
		// layout; removing them lets addTab attach each one again as a tab's indicator.
		int count = getTabWidget().getChildCount();
		for (int i = 0; i < count; i++) {
			View tabView = getTabWidget().getChildAt(i);
			mTabViewArray.put(tabView.getId(), tabView);
		}
		getTabWidget().removeAllViews();
	}

	public void addTab(String tab, int tabViewId, int contentViewId) {
		TabHost.TabSpec tabSpec = newTabSpec(tab, tabViewId).setContent(contentViewId);
		getTabHost().addTab(tabSpec);
	}

	public void addTab(String tab, int tabViewId, Intent content) {
		TabHost.TabSpec tabSpec = newTabSpec(tab, tabViewId).setContent(content);
		getTabHost().addTab(tabSpec);
	}

	public void addTab(String tab, int tabViewId) {
		// Content comes from createTabContent, which returns null here unless a subclass overrides
		// it.
		TabHost.TabSpec tabSpec = newTabSpec(tab, tabViewId).setContent(this);
		getTabHost().addTab(tabSpec);
	}

	public TabHost.TabSpec newTabSpec(String tab, int tabViewId) {
		// An id not collected in onContentChanged yields null here.
		View tabView = mTabViewArray.get(tabViewId);
		return getTabHost().newTabSpec(tab).setIndicator(tabView);
	}

	public void setOpenAnimation(boolean isOpenAnimation) {
		// The cast needs the layout's tab host to be an AnimationTabHost, otherwise it throws
		// ClassCastException.
		AnimationTabHost tabHost = (AnimationTabHost) getTabHost();
		tabHost.setOpenAnimation(isOpenAnimation);
	}

	@Override
	public void onTabChanged(String tabId) {

	}

	@Override
	public View createTabContent(String tag) {
		return null;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean doRequestBody(int requestId, String url, String params) {
		return mRequest.doRequestBody(requestId, url, params);
	}

	@Override
	public boolean doRequest(int requestId, String url, Map<String, String> params) {
		return mRequest.doRequest(requestId, url, params);
	}

	@Override
	public void onPreExecute(int requestId, ResultObject o) {
		
	}

	@Override
	public void onExecuteFail(int requestId, ResultObject ro) {
		
	}

	@Override
	public void onNetworkError(int requestId) {
		
	}

	@Override
	public ResultObject parseData(int requestId, String data) {
		// Parsing goes to the shared SimpleDataParser instance, not to mRequest.
		return SimpleDataParser.getInstance().parseData(requestId, data);
	}



	@Override
	public void setProgressMsg(String title, String msg) {
		
	}

	@Override
	public void showProgress(boolean show) {
		
	}

	@Override
	public void setProgressDialog(Dialog dialog) {
		
	}

	@Override
	public void setProgressMode(int mode) {
		mRequest.setProgressMode(mode);
	}

	@Override
	public Header[] getRequestHeaders() {
		return null;
	}

	@Override
	public HttpEntity getRequestEntity() {
		return null;
	}

	@Override
	public AsyncHttpRequest getHttpRequest(DefaultHttpClient client,
			HttpContext httpContext, HttpUriRequest uriRequest,
			String contentType, ResponseHandlerInterface responseHandler,
			Context context) {
		return null;
	}

	@Override
	public void setRequestMode(int mode) {
		
	}

	@Override
	public boolean doRequestSync(int requestId, String url) {
		return false;
	}

	@Override
	public boolean doRequestSync(int requestId, String url,
			Map<String, String> params) {
		return false;
	}

	@Override
	public boolean doRequestSync(int requestId, String url, String body) {
		return false;
	}

	@Override
	public boolean doRequest(int requestId, String url) {
		return false;
	}

	@Override
	public void onExecuteSuccess(int requestId, ResultObject o) {
		
	}
}
