package com.do1.minaim.activity.auth;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.do1.minaim.R;

/**
 * A question with two buttons side by side: the caller handles R.id.sure, R.id.close closes.
 */
public class Dialog2Horbtn extends Dialog {

	public Dialog2Horbtn(Context context, int theme, String message) {
		super(context, theme);
		setContentView(R.layout.dialog2_horbtn);
		((TextView) findViewById(R.id.content)).setText(message);
		// Only close is wired here. The caller sets the listener on R.id.sure.
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
