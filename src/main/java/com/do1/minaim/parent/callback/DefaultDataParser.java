/*
 * Turns one JSON text into a ResultObject through a shared instance. It converts the text to a map
 * with json2Map and then sorts each top-level entry by key: cmdType, code and desc go to their own
 * fields. A "data" value goes to the data map if it is an object, or to the list if it is an
 * array. Anything else is added to the data map unchanged.
 */
package com.do1.minaim.parent.callback;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses a line of the chat link: {"cmdId":..,"cmdType":"..","code":0,"desc":"..","data":{..}|[..],..}.
 * Code 0 is success; "data" goes to the data map (object) or the list (array); other top-level
 * values go to the data map too.
 */
public class DefaultDataParser extends DataParser<String> {
	private static DefaultDataParser instance;

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized DefaultDataParser getInstance() {
		if (instance == null) {
			instance = new DefaultDataParser();
		}
		return instance;
	}

	@Override
	public ResultObject parseData(String data) {
		ResultObject result = new ResultObject();
		// Null or empty text returns an unfilled result with code -1 and desc "".
		if (data == null || data.length() == 0) {
			return result;
		}
		try {
			Map<String, Object> map = json2Map(new JSONObject(data));
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				String key = entry.getKey();
				Object value = entry.getValue();
				if ("cmdType".equals(key)) {
					result.setCmdType(String.valueOf(value));
				} else if ("code".equals(key)) {
					// Both 0 and "0" give success; a non-numeric code throws, and the catch below
					// then stops handling the remaining entries.
					int code = Integer.parseInt(String.valueOf(value));
					result.setCode(code);
					result.setSuccess(code == 0);
				} else if ("desc".equals(key)) {
					result.setDesc(value == null ? "" : String.valueOf(value));
				} else if ("data".equals(key) && value instanceof JSONObject) {
					result.addDataMap(json2Map((JSONObject) value));
				} else if ("data".equals(key) && value instanceof JSONArray) {
					result.addListMap(jsonArray2List((JSONArray) value));
				} else {
					result.put2Map(key, value);
				}
			}
		} catch (Exception e) {
			// The raw text is logged, and the partly filled result is still returned.
			com.do1.minaim.parent.util.Log.e("无法解析的消息：" + data, e);
		}
		return result;
	}
}
