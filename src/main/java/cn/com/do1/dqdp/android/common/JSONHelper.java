package cn.com.do1.dqdp.android.common;

import org.json.JSONObject;

/**
 * Reads values out of nested JSON objects.
 */
public class JSONHelper {

    /**
     * The value at a dotted path such as "data.needServerLogs", or null when a step is missing or
     * is not an object.
     */
    public static Object getValueByPath(String path, JSONObject json) {
        // A path that runs through a string, number or array ends here with null, e.g. "a.b" when
        // "a" holds a string.
        Object current = json;
        for (String key : path.split("\\.")) {
            if (!(current instanceof JSONObject)) {
                return null;
            }
            current = ((JSONObject) current).opt(key);
        }
        // JSONObject.NULL marks a JSON null and is returned as Java null.
        return current == JSONObject.NULL ? null : current;
    }
}
