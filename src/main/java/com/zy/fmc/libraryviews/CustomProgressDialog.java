/*
 * Builds a titleless loading dialog in code: a padded, translucent dark column holding a spinner
 * above a white text line. The window is transparent, so only the layout's own background shows.
 * show(String) swaps the text and then shows the dialog, and touching outside does not close it.
 */
package com.zy.fmc.libraryviews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The "loading" dialog shown while a screen waits for the server: a spinner and a line of text.
 */
public class CustomProgressDialog extends Dialog {

	private final TextView messageView;

	public CustomProgressDialog(Context context) {
		super(context);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		// 16 dp converted to pixels for the current screen density; the same value pads all four
		// sides.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(pad, pad, pad, pad);
		layout.setBackgroundColor(Color.argb(0xcc, 0x33, 0x33, 0x33));
		layout.addView(new ProgressBar(context));
		messageView = new TextView(context);
		messageView.setTextColor(Color.WHITE);
		messageView.setText("加载中...");
		layout.addView(messageView);
		setContentView(layout);
		// Without the transparent window background, the dialog's default frame would show around
		// the dark rounded layout.
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		setCanceledOnTouchOutside(false);
	}

	/** Shows the dialog with this text. */
	public void show(String message) {
		// The text is set before showing, so the dialog never appears with the previous message.
		messageView.setText(message);
		show();
	}
}
