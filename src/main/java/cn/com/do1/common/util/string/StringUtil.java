package cn.com.do1.common.util.string;

/**
 * String checks for the chat views.
 */
public class StringUtil {

    /**
     * True when the text holds at least one character that is not white space.
     */
    public static boolean hasText(String str) {
        // Null is false; a string of only spaces, tabs or newlines is false too.
        return str != null && str.trim().length() > 0;
    }
}
