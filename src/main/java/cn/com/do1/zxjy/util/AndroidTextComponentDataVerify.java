/*
 * Returns true once a given text view shows empty text; views are checked in order and a null view
 * ends the check.
 */
package cn.com.do1.zxjy.util;

import android.widget.TextView;

/**
 * Android 组件数据校验
 */
public class AndroidTextComponentDataVerify {
	public static boolean isNull(TextView... t) {
		boolean flag = false;
		for (int i = 0; i < t.length; i++) {
			if (t[i] == null)
				break;
			String s = t[i].getText().toString();
			if ("".equals(s)) {
				flag = true;
				break;
			}
		}
		return flag;
	}
}
