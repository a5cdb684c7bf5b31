package com.do1.minaim.parent.pager;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * A list of maps shown in a row layout (see SimpleAdapterAdvance).
 */
public class MyAdapter extends SimpleAdapterAdvance {

	/**
	 * This uses the one-layout form, so rows holding no values get the same layout as the others.
	 */
	public MyAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
