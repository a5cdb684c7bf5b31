package com.do1.minaim.activity.auth;

import android.app.Dialog;
import android.content.Context;

import com.do1.minaim.R;

/**
 * The progress of importing contacts (R.id.progressBar, R.id.progress_tiltle, R.id.proText).
 */
public class DialogImport extends Dialog {

	public DialogImport(Context context, int theme) {
		super(context, theme);
		// Shows no progress by itself. The importer updates the three views by id.
		setContentView(R.layout.dialog_import);
	}
}
