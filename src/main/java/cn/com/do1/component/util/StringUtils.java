package cn.com.do1.component.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * String checks of the forms.
 */
public class StringUtils {

    /**
     * True for null, "" and text of blanks only.
     */
    public static boolean isEmpty(String str) {
        return com.do1.minaim.apptool.ValidUtil.isNullOrEmpty(str);
    }

    /**
     * True for a mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isMobile(String str) {
        // Blanks around the number are trimmed before the check.
        return str != null && com.do1.minaim.apptool.ValidUtil.isMobileNO(str.trim());
    }

    /**
     * The current time in the given pattern, e.g. "HH:mm:ss".
     */
    public static String getDateString(String pattern) {
        // A new formatter each call, so it can be used from any thread; a bad pattern throws.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
