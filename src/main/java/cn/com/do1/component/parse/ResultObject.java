package cn.com.do1.component.parse;

import cn.com.do1.component.util.MapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One parsed server answer: whether it succeeded, its message and page count, the fields of its
 * data object (and any other top-level keys) in one map, the rows of a data array, and the list or
 * object a screen's own parser built from them.
 */
public class ResultObject {

    private boolean success;
    private String desc;
    /**
     * 0 until a parser sets it.
     */
    private int totalPage;
    /**
     * dataMap and listMap start empty and are only added to, so their getters never return null.
     * listData and dataObj stay null until set.
     */
    private Map<String, Object> dataMap = new HashMap<String, Object>();
    private List<Map<String, Object>> listMap = new ArrayList<Map<String, Object>>();
    private List<?> listData;
    private Object dataObj;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * The live map: changes made through it show in later lookups.
     */
    public Map<String, Object> getDataMap() {
        return dataMap;
    }

    /** Adds the fields of the data object to the map. */
    public void addDataMap(Map<String, Object> map) {
        // A key already present is overwritten by the new value.
        dataMap.putAll(map);
    }

    /** Adds one top-level key of the answer to the map. */
    public void put2Map(String key, Object value) {
        dataMap.put(key, value);
    }

    /** The value under key in the map, or defaultValue when it is absent or "". */
    public <T> T getValueFromMap(String key, T defaultValue) {
        return MapUtil.getValueFromMap(dataMap, key, defaultValue);
    }

    public List<Map<String, Object>> getListMap() {
        return listMap;
    }

    /** Adds the rows of a data array. */
    public void addListMap(List<Map<String, Object>> rows) {
        // Rows are appended, so calling twice keeps both batches.
        listMap.addAll(rows);
    }

    public List<?> getListData() {
        return listData;
    }

    public void setListData(List<?> listData) {
        this.listData = listData;
    }

    public Object getDataObj() {
        return dataObj;
    }

    public void setDataObj(Object dataObj) {
        this.dataObj = dataObj;
    }
}
