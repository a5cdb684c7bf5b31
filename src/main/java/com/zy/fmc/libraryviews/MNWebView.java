package com.zy.fmc.libraryviews;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view that shows a question's text (HTML from the server); a long press selects no text.
 */
public class MNWebView extends WebView {

	public MNWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLongClickable(false);
	}

	@Override
	public boolean performLongClick() {
		// The long press is reported as handled and not passed on, so nothing else acts on it.
		return true;
	}
}
