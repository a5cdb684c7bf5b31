package com.do1.minaim.activity.auth;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.do1.minaim.R;
import com.do1.minaim.activity.chat.SendOtherActivity;

/**
 * Asks before forwarding a message to a conversation (position in the list) or to the chosen
 * people (isCreate); R.id.sure hands the choice back to the forward screen.
 */
public class DialogSendOther extends Dialog {

	public DialogSendOther(final SendOtherActivity activity, int theme, String name, final boolean isCreate,
			final int position) {
		super(activity, theme);
		setContentView(R.layout.dialog_send_other);
		((TextView) findViewById(R.id.name)).setText(name);
		findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed before sure() so the dialog does not outlive the activity if sure()
				// finishes it.
				dismiss();
				// With isCreate set, the chosen people are used. Otherwise position picks the
				// conversation in the list.
				activity.sure(isCreate, position);
			}
		});
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
