package com.do1.minaim.parent.callback;

/**
 * The app's parser (json2Map, jsonArray2List, getValueFromMap helpers) in the form the chat module
 * calls: one body in, one ResultObject out.
 */
public abstract class DataParser<T> extends cn.com.do1.component.parse.DataParser<T> {

	public abstract ResultObject parseData(T data);

	/**
	 * The request id is dropped, so subclasses see only the body.
	 */
	@Override
	public ResultObject parseData(int requestId, T data) {
		return parseData(data);
	}
}
