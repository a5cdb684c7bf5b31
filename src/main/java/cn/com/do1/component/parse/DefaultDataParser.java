/*
 * Turns a JSON object response into a ResultObject. It reads result_code, data and page_count
 * specially and copies every other top-level key into the result's map.
 */
package cn.com.do1.component.parse;

import static cn.com.do1.component.util.MapUtil.getValueFromMap;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultDataParser extends DataParser<String> {

	/**
	 * Created on the first getInstance call and shared afterwards.
	 */
	private static DefaultDataParser sInstance;


	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public ResultObject parseData(int requestID, String str) {
		// Also returned for null or empty input, so the result is never null.
		ResultObject result = new ResultObject();
		if (TextUtils.isEmpty(str)) {
			return result;
		}
		try {
			JSONObject obj = new JSONObject(str);
			Map<String, Object> resultMap = json2Map(obj);
			Iterator<String> iterator = resultMap.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				if ("result_code".equals(key)) {
					// A null or empty value yields the default 0. For example, 200 sets success
					// true, while 0 or 404 sets it false.
					int resultCode = getValueFromMap(resultMap, key, 0);
					result.setSuccess(resultCode == 200);
				} else if ("data".equals(key)) {
					Object mapValue = getValueFromMap(resultMap, key, null);
					// A JSONArray becomes a list of maps and a JSONObject becomes a single map;
					// any other data value is ignored.
					if (mapValue instanceof JSONArray) {
						List<Map<String, Object>> listMap = jsonArray2List(
								(JSONArray) mapValue);
						result.addListMap(listMap);
					} else if (mapValue instanceof JSONObject) {
						Map<String, Object> dataMap = json2Map(
								(JSONObject) mapValue);
						result.addDataMap(dataMap);
					}
				} else if ("page_count".equals(key)) {
					int totalPage = Integer.parseInt(
							getValueFromMap(resultMap, key, "-1"));
					result.setTotalPage(totalPage);
				} else {
					Object mapValue = getValueFromMap(resultMap, key, null);
					result.put2Map(key, mapValue);
				}

			}
		} catch (JSONException e) {
			// Errors are swallowed, and keys handled before the failure stay in the returned
			// result.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static DataParser<String> getInstance() {
		if (sInstance == null) {
			sInstance = new DefaultDataParser();
		}
		return sInstance;
	}
}
