package cn.com.do1.component.util;

import android.content.Context;

public class ScreenUtils {

    /**
     * Pixels of dp density-independent pixels on this screen, rounded.
     */
    public static int dpToPx(Context context, float dp) {
        // For example, at density 1.5, 10 dp gives 15 px and 1 dp gives 2.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
