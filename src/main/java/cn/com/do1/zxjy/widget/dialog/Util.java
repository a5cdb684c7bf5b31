package cn.com.do1.zxjy.widget.dialog;

/**
 * Helpers of the share dialogs: the app's bitmap helpers (bmpToByteArray for a share's thumbnail).
 */
public class Util extends com.zy.fmc.util.BitmapUtil {
}
