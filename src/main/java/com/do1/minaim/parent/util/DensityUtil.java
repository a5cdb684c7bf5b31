package com.do1.minaim.parent.util;

import android.content.Context;

public class DensityUtil {

	/** Density-independent pixels to pixels on this screen. */
	public static int dip2px(Context context, float dp) {
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which becomes 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
