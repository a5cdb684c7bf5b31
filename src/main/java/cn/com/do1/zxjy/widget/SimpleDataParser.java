/*
 * Turns a JSON response string into a ResultObject. parseData walks the top-level keys: code sets
 * the success flag, desc the description, data becomes a list of maps or a single map, page_count
 * the total page count, and any other key is copied into the result's general map. getInstance
 * hands out one shared parser created on its first call.
 */
package cn.com.do1.zxjy.widget;

import android.text.TextUtils;

import cn.com.do1.component.parse.DataParser;
import cn.com.do1.component.parse.ResultObject;
import cn.com.do1.zxjy.enm.Code;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleDataParser extends DataParser<String> {

    private static SimpleDataParser sInstance = null;

    @Override
    public ResultObject parseData(int requestId, String data) {

        // Returned as is for null or empty input, and also, partly filled, when parsing throws, so
        // callers receive an object rather than null.
        ResultObject result = new ResultObject();

        if (!TextUtils.isEmpty(data)) {
            try {

                JSONObject json = new JSONObject(data);
                Map<String, Object> resultMap = json2Map(json);

                for (String key : resultMap.keySet()) {
                    if ("code".equals(key)) {
                        String code = getValueFromMap(resultMap, key, "");
                        // Success holds only when the code parses to the same int as Code.SUCCESS;
                        // a non-numeric code throws NumberFormatException, caught below, which
                        // ends the loop with the keys already handled kept.
                        result.setSuccess(Code.SUCCESS.getValue() == Integer.parseInt(code));
                        continue;
                    }
                    if ("desc".equals(key)) {
                        String desc = getValueFromMap(resultMap, key, "");
                        result.setDesc(desc);
                        continue;
                    }
                    if ("data".equals(key)) {
                        Object dataObject = getValueFromMap(resultMap, key, null);
                        // A data value of any other type is skipped; the continue after these
                        // checks keeps it from reaching put2Map.
                        if (dataObject instanceof JSONArray) {
                            List<Map<String, Object>> listMap = jsonArray2List((JSONArray) dataObject);
                            result.addListMap(listMap);
                            continue;
                        }
                        if (dataObject instanceof JSONObject) {
                            Map<String, Object> dataMap = json2Map((JSONObject) dataObject);
                            result.addDataMap(dataMap);
                        }
                        continue;
                    }
                    if ("page_count".equals(key)) {
                        // Parsed as an int, so "5" gives 5 total pages; "-1" is the fallback
                        // handed to getValueFromMap.
                        String totalPages = getValueFromMap(resultMap, key, "-1");
                        result.setTotalPage(Integer.parseInt(totalPages));
                        continue;
                    }

                    Object value = getValueFromMap(resultMap, key, null);
                    result.put2Map(key, value);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static DataParser<String> getInstance() {
        if (sInstance == null) {
            sInstance = new SimpleDataParser();
        }
        return sInstance;
    }
}
