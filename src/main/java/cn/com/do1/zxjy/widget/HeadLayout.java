package cn.com.do1.zxjy.widget;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.do1.zxjy.R;

/**
 * Content of a screen built in code: the app's title bar (layout head, for {@link HeadBuilder})
 * above the given view, which takes the rest of the height.
 */
public class HeadLayout {

    public static LinearLayout wrap(Activity activity, View content) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // A 48dp bar converted to pixels for this screen; at density 2 it is 96 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                activity.getResources().getDisplayMetrics());
        root.addView(activity.getLayoutInflater().inflate(R.layout.head, root, false),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        // Height 0 with weight 1 gives the content all the height the bar leaves.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }
}
