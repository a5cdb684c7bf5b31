/*
 * Plain holder exposing one public TextView field, which callers set and read directly.
 */
package com.zy.fmc.libraryviews.spinner;

import android.widget.TextView;

public class ViewHolder {

		public TextView textView;

	}
