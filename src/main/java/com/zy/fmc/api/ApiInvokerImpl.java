/*
 * Sends requests through HttpUtil and turns each response body into the payload of its data field.
 * It throws the unchecked ApiException whenever the body fails to parse or its success flag is not
 * true. Both invokePost and invokeJson go through handleResult.
 */
package com.zy.fmc.api;

import com.zy.fmc.excption.ApiException;
import com.zy.fmc.util.HttpUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiInvokerImpl implements ApiInvoker {
    /*
     * 调用网络api POST请求
     *
     * 例如：
     * invokePost(DataGetter.URL_GET_QUERYLIST,"companyName","1233",.....);
     *
     * url 地址 ,后面参数为变量名(String)和变量值(Object)
     */
    @Override
    public JSONObject invokePost(String url, Object... nameAndValue) {
        String jsonSubjects = HttpUtil.post(url, nameAndValue);
        return handleResult(jsonSubjects);
    }

    /**
     * 调用网络api POST请求
     *
     * 例如：
     * invokeJson(DataGetter.URL_GET_QUERYLIST,"{"companyName":"123"}");
     *
     * url 地址
     */
    @Override
    public JSONObject invokeJson(String url, Object data) {
        String jsonResult = HttpUtil.postJson(url, data);
        return handleResult(jsonResult);
    }
    
    private JSONObject handleResult(String jsonSubjects) {
        try {
            // 数据解析
            JSONObject result = new JSONObject(jsonSubjects);
            // 请求成功
            Boolean success = result.optBoolean("success", false);
            // optBoolean yields false when success is missing or not a boolean, so such replies
            // take the failure path.
            if (success != null && success) {
                // Returns null when data is missing or is not a JSON object.
                return result.optJSONObject("data");
            } else {
                // A missing code becomes 0. For example, a body with success false and code 401
                // produces status "401" with its msg.
                Integer code = result.optInt("code", 0);
                String msg = result.optString("msg");
                throw new ApiException(new ApiException.InvocationStatus(String.valueOf(code), msg));
            }
        } catch (ApiException aex) {
            // Caught first so the catch-all below does not rewrap the status built above.
            throw aex;
        } catch (JSONException jex) {
            // Unparsable bodies map to status -1, and any other exception to -2.
            jex.printStackTrace();
            throw new ApiException(new ApiException.InvocationStatus("-1", "响应异常"));
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new ApiException(new ApiException.InvocationStatus("-2", "程序异常"));
        }
    }
    
	@SuppressWarnings("unused")
	private String prepareRequestParameters(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        if (params!=null) {
            for(Map.Entry<String, Object> entry: params.entrySet()) {
                if(sb.length()>0) {
                    sb.append("&");
                }
                sb.append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        return sb.toString();
    }
}
