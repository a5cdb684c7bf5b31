package cn.com.do1.zxjy.util;

/**
 * Checks of the register form: the chat family's checks, under the name the register screen imports.
 */
public class ValidUtil extends com.do1.minaim.apptool.ValidUtil {
}
