/*
 * When R.id.sure is tapped, sends a GROUP_JOIN_APPLY command with the group id and the typed text
 * through the shared session manager, then closes; R.id.cancel only closes.
 */
package com.do1.minaim.activity.auth;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.do1.minaim.R;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.session.BroadcastType;
import com.do1.minaim.session.ReceiviType;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks to join a group with a short message (GROUP_JOIN_APPLY); the reply goes to the group list.
 */
public class DialogReply extends Dialog {

	public DialogReply(Context context, int theme, final String groupId) {
		super(context, theme);
		setContentView(R.layout.dialog_reply);
		findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is read at tap time, so an empty field is sent as an empty applyMsg.
				Map<String, Object> dataMap = new HashMap<String, Object>();
				dataMap.put("groupId", groupId);
				dataMap.put("applyMsg", ((EditText) findViewById(R.id.editText)).getText().toString());
				// Each send takes a new command id, and the dialog closes without waiting for an
				// answer.
				Constants.sessionManager.send(ReceiviType.GROUP_JOIN_APPLY, BaseActivity.getCmdId(), BroadcastType.Contact,
						dataMap);
				dismiss();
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
