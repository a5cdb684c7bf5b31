package a_vcard.android.text;

/**
 * Stand-in for the vCard library's copy of TextUtils: hands on to android.text.TextUtils.
 */
public class TextUtils {
    public static boolean isEmpty(CharSequence str) {
        return android.text.TextUtils.isEmpty(str);
    }
}
