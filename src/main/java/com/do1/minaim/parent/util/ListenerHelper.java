package com.do1.minaim.parent.util;

import android.app.Activity;
import android.view.View;

/**
 * The app's listener helper, with the form that takes the click listener apart from the activity.
 */
public class ListenerHelper extends cn.com.do1.component.util.ListenerHelper {

	/**
	 * Ids with no view in the activity are skipped instead of failing.
	 */
	public static void bindOnCLickListener(Activity activity, View.OnClickListener listener, int... ids) {
		for (int id : ids) {
			View view = activity.findViewById(id);
			if (view != null) {
				view.setOnClickListener(listener);
			}
		}
	}
}
