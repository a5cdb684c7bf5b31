package cn.com.do1.component.util;

import android.app.Activity;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * Binds an activity, as the listener, to the views of its layout with the given ids.
 */
public class ListenerHelper {

    /**
     * Sets activity, which must be a View.OnClickListener, as the click listener of each view.
     * Ids missing from the layout are skipped.
     */
    public static void bindOnCLickListener(Activity activity, int... ids) {
        // Throws ClassCastException when the activity doesn't implement View.OnClickListener, even
        // with no ids.
        View.OnClickListener listener = (View.OnClickListener) activity;
        for (int id : ids) {
            View view = activity.findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    /**
     * Adds watcher to each text view (edit field) with the given ids.
     */
    public static void bindOnTextChangedListener(Activity activity, TextWatcher watcher, int... ids) {
        for (int id : ids) {
            View view = activity.findViewById(id);
            // Ids that are missing or not text views are skipped. The watcher is added, not
            // replaced, so binding twice calls it twice.
            if (view instanceof TextView) {
                ((TextView) view).addTextChangedListener(watcher);
            }
        }
    }
}
