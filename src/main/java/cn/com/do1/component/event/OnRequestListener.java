package cn.com.do1.component.event;

import java.util.List;

/**
 * 请求回调接口
 * 
 * @param <T>
 *            返回的数据类型
 */
public interface OnRequestListener<T> {

	/**
	 * 执行成功
	 * 
	 * @param requestID
	 * @param t
	 */
	 public void onPostExecute(int requestID, T t);

	 /**
	  * The list overload lets list results arrive without a cast to T.
	  */
	 public void onPostExecute(int requestId, List<?> list);
	/**
	 * 执行失败
	 * 
	 * @param requestID
	 * @param errMsg
	 */
	 public void onError(int requestID, String errMsg);
	  /**
		 * 执行完毕
		 * 
		 */
	 public void onExecuteComplete();

}
