package com.zy.fmc.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Server replies as plain maps and lists: objects become Map<String, Object>, arrays become
 * List<Object>; numbers stay Integer, Long or Double and JSON null stays JSONObject.NULL, as
 * org.json reads them (the screens test a missing value by its text "null").
 */
public class JsonUtil {

	/**
	 * @return the object's fields, or an empty map when the text is not a JSON object
	 */
	public static Map<String, Object> toMap(String json) {
		// Null and unparsable text both give an empty map, the same as an empty JSON object.
		if (json == null) {
			return new HashMap<String, Object>();
		}
		try {
			return toMap(new JSONObject(json));
		} catch (JSONException e) {
			L.i("JsonUtil", "not a JSON object: " + json);
			return new HashMap<String, Object>();
		}
	}

	public static Map<String, Object> toMap(JSONObject jsonObject) {
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = jsonObject.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// opt keeps JSONObject.NULL as it is, so a null field stays in the map as a non-null
			// value.
			map.put(key, toValue(jsonObject.opt(key)));
		}
		return map;
	}

	private static List<Object> toList(JSONArray array) {
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < array.length(); i++) {
			list.add(toValue(array.opt(i)));
		}
		return list;
	}

	/**
	 * Nested objects and arrays are converted all the way down; other values are returned
	 * untouched.
	 */
	private static Object toValue(Object value) {
		if (value instanceof JSONObject) {
			return toMap((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			return toList((JSONArray) value);
		}
		return value;
	}

	/**
	 * A list of maps as a JSON array text, as the server takes list parameters.
	 */
	@SuppressWarnings("rawtypes")
	public static String setListString(List<? extends Map> list) {
		// A null list gives the text "[]".
		JSONArray array = new JSONArray();
		if (list != null) {
			for (Map item : list) {
				array.put(toJson(item));
			}
		}
		return array.toString();
	}

	@SuppressWarnings("unchecked")
	private static Object toJson(Object value) {
		if (value instanceof Map) {
			JSONObject object = new JSONObject();
			for (Map.Entry<Object, Object> e : ((Map<Object, Object>) value).entrySet()) {
				try {
					// Keys become their String.valueOf text; null values become JSONObject.NULL so
					// the key is still written.
					object.put(String.valueOf(e.getKey()), toJson(e.getValue()));
				} catch (JSONException ex) {
					// put rejects a NaN or infinite Double; that failure is raised unchecked.
					throw new IllegalArgumentException(ex);
				}
			}
			return object;
		}
		if (value instanceof List) {
			JSONArray array = new JSONArray();
			for (Object o : (List<Object>) value) {
				array.put(toJson(o));
			}
			return array;
		}
		// Strings, numbers and booleans go in as they are.
		return value == null ? JSONObject.NULL : value;
	}
}
