package cn.com.do1.component.net;

import cn.com.do1.component.parse.ResultObject;

/**
 * 请求回调接口
 */
public interface IOnRequestListener {
	
	/** 执行成功 
	 * @param resultObject
	 */
	public void onExecuteSuccess(ResultObject resultObject);
	
	/** 执行失败
	 * @param resultObject
	 */
	public void onExecuteFail(ResultObject resultObject);
	
	/** 网络错误
	 */
	public void onNetworkError();
}
