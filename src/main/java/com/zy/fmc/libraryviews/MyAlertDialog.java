/*
 * Wraps a titleless Dialog built in code: a white, padded column with a centred title, a body
 * holding one caller view, and a button hidden until setNegativeButton. builder() must be called
 * first, because it creates the dialog and the views the other methods use. Every setter returns
 * this so calls chain, e.g. new MyAlertDialog(ctx).builder().setTitle(t).setView(v).show().
 */
package com.zy.fmc.libraryviews;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a view of the screen's own, and a button that closes it.
 */
public class MyAlertDialog {

	private final Context context;
	/**
	 * Null until builder() runs; each builder() call makes a new dialog and new views.
	 */
	private Dialog dialog;
	private TextView titleView;
	private LinearLayout body;
	private Button button;

	public MyAlertDialog(Context context) {
		this.context = context;
	}

	public MyAlertDialog builder() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
		root.setPadding(pad, pad, pad, pad);
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		root.addView(titleView);
		body = new LinearLayout(context);
		root.addView(body);
		button = new Button(context);
		button.setVisibility(View.GONE);
		root.addView(button);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		return this;
	}

	public MyAlertDialog setTitle(String title) {
		titleView.setText(title);
		return this;
	}

	public MyAlertDialog setView(View view) {
		// The earlier view is removed first, so the body never holds more than one caller view.
		body.removeAllViews();
		body.addView(view);
		return this;
	}

	/** The button: the listener is told, then the dialog closes. */
	public MyAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				// The dialog closes after the listener runs, and also when no listener was given.
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}
}
