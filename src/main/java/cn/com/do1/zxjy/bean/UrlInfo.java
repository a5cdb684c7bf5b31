package cn.com.do1.zxjy.bean;

import cn.com.do1.component.util.JsonUtil;

import java.io.Serializable;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * A list request: its URL and the fields of its JSON body.
 */
public class UrlInfo implements Serializable {

    private String url;
    /**
     * LinkedHashMap keeps the fields in the order they were put, and the body lists them in that
     * order. Putting a key again keeps its first position.
     */
    private final LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void putParams(String key, String value) {
        params.put(key, value);
    }

    public void putParams(String key, int value) {
        params.put(key, value);
    }

    /** A nested object of the body (kept as a map, so the request stays serializable). */
    public void putParams(String key, JSONObject value) {
        // A null object is stored as a null field, not removed.
        params.put(key, value == null ? null : new LinkedHashMap<String, Object>(JsonUtil.json2Map(value)));
    }

    public void remove(String key) {
        params.remove(key);
    }

    /** The body: the fields as one JSON object. */
    public String getBody() {
        return JsonUtil.mapString(params);
    }
}
