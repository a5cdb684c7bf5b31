package com.zy.fmc.api;

import org.json.JSONObject;

public interface ApiInvoker {
    /*
    * 调用网络api POST请求
    *
    * 例如：
    * invokePost(DataGetter.URL_GET_QUERYLIST,"companyName","1233",.....);
    *
    * url 地址 ,后面参数为变量名(String)和变量值(Object)
    */
    public JSONObject invokePost(String url, Object... nameAndValue);

    /**
     * 调用网络api POST请求
     *
     * 例如：
     * invokeJson(DataGetter.URL_GET_QUERYLIST,"{"companyName":"123"}");
     *
     * url 地址
     */
    public JSONObject invokeJson(String url, Object data);
}
