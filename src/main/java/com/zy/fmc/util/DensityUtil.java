package com.zy.fmc.util;

import android.content.Context;

/**
 * dp to pixels, with the screen density taken once by init.
 */
public class DensityUtil {

	private static float density = 1f;

	public static void init(Context context) {
		density = context.getResources().getDisplayMetrics().density;
	}

	public static int dp2px(float dp) {
		// Adds 0.5 so the result rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5, so 5 px.
		return (int) (dp * density + 0.5f);
	}

	public static int dpTopx(int dp) {
		return dp2px(dp);
	}
}
