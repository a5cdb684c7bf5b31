/*
 * Finds views in the activity's current layout by id and sets their text, their visibility or the
 * keyboard state. setText, formatText and getText cast the view straight to TextView, so the id
 * must name a text view in the layout. show and hide skip ids that are not found.
 */
package cn.com.do1.component.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Shortcuts on the views of an activity's layout, looked up by id.
 */
public class ViewUtil {

    public static void setText(Activity activity, int id, CharSequence text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills the format held by the text view (e.g. "版本 %s") with args.
     */
    public static void formatText(Activity activity, int id, Object... args) {
        TextView view = (TextView) activity.findViewById(id);
        // The view's current text is used as the format, so "版本 %s" with "2.1" becomes "版本 2.1"; a
        // second call formats that filled text again.
        view.setText(String.format(view.getText().toString(), args));
    }

    public static String getText(Activity activity, int id) {
        return getText((TextView) activity.findViewById(id));
    }

    public static String getText(TextView view) {
        return view.getText().toString();
    }

    public static void show(Activity activity, int... ids) {
        setVisibility(activity, View.VISIBLE, ids);
    }

    public static void hide(Activity activity, int... ids) {
        setVisibility(activity, View.GONE, ids);
    }

    /**
     * hide uses GONE rather than INVISIBLE, so hidden views give up their space in the layout.
     */
    private static void setVisibility(Activity activity, int visibility, int... ids) {
        for (int id : ids) {
            View view = activity.findViewById(id);
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * Closes the soft keyboard of the activity's focused view.
     */
    public static void hideInputMethod(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is done.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
