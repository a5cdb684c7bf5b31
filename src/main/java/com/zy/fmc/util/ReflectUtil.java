package com.zy.fmc.util;

import android.graphics.drawable.ColorDrawable;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

/**
 * Reaches into framework widgets for looks they do not expose.
 */
public class ReflectUtil {

	/**
	 * Sets the colour of a number picker's divider lines; the picker is left as it is where the
	 * field does not exist.
	 */
	public static void setDividerColor(NumberPicker picker, int color) {
		try {
			// A private field of the framework picker; where it is absent, the catch leaves the
			// picker as it is.
			Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
			field.setAccessible(true);
			field.set(picker, new ColorDrawable(color));
		} catch (Exception e) {
			L.i("ReflectUtil", "divider colour not set: " + e);
		}
	}
}
