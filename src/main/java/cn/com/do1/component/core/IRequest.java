package cn.com.do1.component.core;

import android.app.Dialog;
import android.content.Context;

import cn.com.do1.component.parse.ResultObject;

import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/*
 * 请求类实现接口
 */

public interface IRequest {
	/**
	 * 默认模式
	 */
	public static final int PROGRESS_DEFAULT_MODE = 0;
	/**
	 * 自定义模式
	 */
	public static final int PROGRESS_CUSTOMIZED_MODE = 1;
	/**
	 * 静默模式
	 */
	public static final int PROGRESS_SILENT_MODE = 2;
	/**
	 * 普通Http请求模式
	 */
	public static final int REQUEST_HTTP_MODE = 10;
	/**
	 * WebService请求模式
	 */
	public static final int REQUEST_WEBSERVICES_MODE = 11;

	/**
	 * 异步请求
	 * 
	 * @param reqID
	 *            请求ID
	 * @param url
	 *            请求地址
	 * @return
	 */
	public boolean doRequest(int reqID, String url);

	/**
	 * 异步请求
	 * 
	 * @param reqID
	 *            请求ID
	 * @param url
	 *            请求地址
	 * @param params
	 *            要提交的参数
	 * @return
	 */
	public boolean doRequest(int reqID, String url, Map<String, String> params);

	/**
	 * 同步执行
	 * 
	 * @param reqID
	 * @param url
	 * @return
	 */
	public boolean doRequestSync(int reqID, String url);

	/**
	 * Same as the two-argument form, but the given parameters are posted with the request.
	 */
	public boolean doRequestSync(int reqID, String url, Map<String, String> params);

	/**
	 * 同步执行
	 * 
	 * @param reqID
	 * @param url
	 * @param body
	 * @return
	 */
	public boolean doRequestSync(int reqID, String url, String body);

	/**
	 * 执行请求,提交一个Body
	 * 异步执行
	 * 
	 * @param reqID
	 * @param url
	 * @param body
	 * @return
	 */
	public boolean doRequestBody(int reqID, String url, String body);

	/**
	 * 网络请求成功接口<br>
	 * 
	 * @param reqID
	 *            请求ID
	 * @param result
	 */
	public void onExecuteSuccess(int reqID, ResultObject result);

	/**
	 * 网络请求失败
	 * 
	 * @param reqID
	 * @param resultObject
	 */
	public void onExecuteFail(int reqID, ResultObject resultObject);

	/**
	 * 解析返回数据,返回一个{@link ResultObject}对象
	 * 
	 * @param reqID
	 *            请求ID
	 * @param result
	 * @return
	 */
	public ResultObject parseData(int reqID, String result);

	/**
	 * 网络异常操作
	 * 
	 * @param rid
	 */
	public void onNetworkError(int rid);

	/**
	 * 设置进度对话框信息
	 * 
	 * @param title
	 * @param msg
	 */
	public void setProgressMsg(String title, String msg);

	/**
	 * 是否显示进度对话框
	 * 
	 * @param show
	 */
	public void showProgress(boolean show);

	/**
	 * Replaces the dialog that showProgress and the progress modes work on.
	 */
	public void setProgressDialog(Dialog dialog);

	/**
	 * 设置进度对话框显示模式,默认为普通对话框提示,详见static成员int
	 * 
	 * @param mode
	 */
	public void setProgressMode(int mode);

	/**
	 * 设置请求模式,默认为{@link IRequest#REQUEST_HTTP_MODE}
	 * 
	 * @param mode
	 */
	public void setRequestMode(int mode);

	/**
	 * Headers sent with every asynchronous parameter post, or null to send none.
	 */
	public Header[] getRequestHeaders();

	/**
	 * Entity to send as the request body, or null when there is none.
	 */
	public HttpEntity getRequestEntity();

	/**
	 * Hook for building the HTTP client's request object. Returning null means the client builds
	 * its own default request.
	 */
	public AsyncHttpRequest getHttpRequest(DefaultHttpClient client, HttpContext httpContext,
			HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context);

	/**
	 * Called before onExecuteSuccess with the same id and result, so the result can be checked or
	 * prepared first.
	 */
	public void onPreExecute(int requestId, ResultObject res);
}
