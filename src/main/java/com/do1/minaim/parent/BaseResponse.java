package com.do1.minaim.parent;

import com.do1.minaim.parent.callback.ResultObject;

/**
 * 基本的请求接口类，activity可用以接受网络请求的返回
 *
 */
public interface BaseResponse {
	/**
	 * 网络请求返回的回调
	 *@param status 返回的status代码
	 *@param obj 返回的结果对象
	 */
	void response(int status, ResultObject obj);

}
