package cn.com.do1.common.util.reflation;

/**
 * Converts loosely typed values (cursor columns, map values) to numbers.
 */
public class ConvertUtil {

    /**
     * The integer the text holds, or 0 when it is null or not a number.
     */
    public static int getInt(Object value) {
        if (value == null) {
            return 0;
        }
        try {
            // Trimmed first; decimals like "12.5" and values beyond the int range both give 0.
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
