package cn.com.do1.common.util;

/**
 * Emptiness checks used on values that come from maps, views and the chat records.
 */
public class AssertUtil {

    /**
     * True for null and for a value whose text is empty or only blanks.
     */
    public static boolean isEmpty(Object obj) {
        // Uses toString, so a number 0 or a Boolean false counts as not empty.
        return obj == null || obj.toString().trim().length() == 0;
    }
}
