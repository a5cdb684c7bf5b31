/*
 * Null-tolerant map lookups. The typed form falls back to the default for a null map, a missing
 * key, or a null or empty-string value.
 */
package cn.com.do1.component.util;

import java.util.Map;

public class MapUtil {

	public static Object getValueFromMap(Map<String, Object> dataMap,
			String key) {
		Object value = null;
		if (dataMap != null) {
			return dataMap.get(key);
		}
		return value;
	}
	
	public static <T> T getValueFromMap(Map<String, Object> dataMap,
			String key,T defaultValue) {
		T value = defaultValue;
		Object object = getValueFromMap(dataMap, key);
		if (object != null) {
			if (!(object instanceof String) || !"".equals(object)) {
				// The cast is unchecked, so a wrong type fails where the caller uses the value.
				value = (T) object;
			}
		}
		return value;
	}
}
