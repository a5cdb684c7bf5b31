package cn.com.do1.zxjy.util;

import java.util.Map;

/**
 * A JSON object as nested maps and lists all the way down (the form the school-services account
 * is kept in, see UserConfigManager).
 */
public class Json2Util {

    public static Map<String, Object> toMap(String json) {
        // This delegates wholly, so JsonUtil's handling of bad JSON applies here.
        return com.zy.fmc.util.JsonUtil.toMap(json);
    }
}
