package cn.com.do1.zxjy.util;

import cn.com.do1.component.util.StringUtils;

/**
 * Checks of the register form.
 */
public class ValidUtil {

    /** True for a mainland mobile number (11 digits starting with 1). */
    public static boolean isMobileNO(String mobile) {
        return StringUtils.isMobile(mobile);
    }
}
