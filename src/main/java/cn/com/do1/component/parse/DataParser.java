package cn.com.do1.component.parse;

import cn.com.do1.component.util.JsonUtil;
import cn.com.do1.component.util.MapUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns a server answer of type T into a {@link ResultObject}; subclasses read the envelope, with
 * the map helpers here.
 */
public abstract class DataParser<T> {

    /**
     * requestId is passed through so a subclass can tell its requests apart.
     */
    public abstract ResultObject parseData(int requestId, T data);

    /**
     * JSON null values come out as null, not JSONObject.NULL.
     */
    protected Map<String, Object> json2Map(JSONObject json) {
        return JsonUtil.json2Map(json);
    }

    protected List<Map<String, Object>> jsonArray2List(JSONArray array) {
        return JsonUtil.jsonArray2List(array);
    }

    protected <V> V getValueFromMap(Map<String, Object> map, String key, V defaultValue) {
        return MapUtil.getValueFromMap(map, key, defaultValue);
    }
}
