package com.do1.minaim.parent.util;

import java.util.Map;

import org.json.JSONObject;

/**
 * The app's JSON helper (json2Map, toMap, jsonArray2List...), with the forms the chat module
 * calls. Maps are one level deep: a nested object or array stays a JSONObject or JSONArray.
 */
public class JsonUtil extends cn.com.do1.component.util.JsonUtil {

	/**
	 * Another name for toMap, kept for the chat module's calls.
	 */
	public static Map<String, Object> json2Map(String json) {
		return toMap(json);
	}

	/**
	 * The map's entries become the fields of one JSON object.
	 */
	public static String getJsonStr(Map<String, Object> map) {
		return new JSONObject(map).toString();
	}
}
