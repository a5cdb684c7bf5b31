/*
 * Converts density-independent pixels to pixels through the display metrics, truncating the result
 * toward zero.
 */
package cn.com.do1.zxjy.widget.face;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class Util {
	
	/**
	 * Converts density pixels (dp) to pixels (px)
	 */
	public static int dpToPx(Resources resources, int dp) {
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
	}
	
    public static int dip2px(Context context, float dpValue) {
        final float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
        // The cast drops the fraction: at density 2.0, 1.5 dp gives 3, but 1.4 dp gives 2.8, which
        // becomes 2.
        return (int) scale;
    }

}
