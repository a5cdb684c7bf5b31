package com.do1.minaim.activity.auth;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.do1.minaim.R;
import com.do1.minaim.activity.chat.widght.ChatUtil;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;

/**
 * Asks before clearing a conversation's messages: R.id.sure deletes them and empties the
 * conversation's entry, and the open chat clears its rows when it comes back.
 */
public class DialogClear extends Dialog {

	public DialogClear(Context context, int theme, final String targetId) {
		super(context, theme);
		setContentView(R.layout.dialog_clear);
		findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes this user's stored messages with targetId, then empties the
				// conversation's entry.
				Constants.dbManager.deleteOldUser(BaseActivity.uservo.userId, targetId);
				Constants.dbManager.updateContent(BaseActivity.uservo.userId, targetId);
				// The open chat reads this flag on resume and clears its own rows.
				ChatUtil.clearChatLayout = true;
				dismiss();
			}
		});
		findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
