package cn.com.do1.component.util;

/**
 * Base64 text of bytes (the image upload sends pictures this way).
 */
public class Base64 {

    public static String encode(byte[] data) {
        // NO_WRAP keeps the text on one line, with no line breaks.
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
