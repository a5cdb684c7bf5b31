package com.do1.minaim.activity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.do1.minaim.R;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.util.ListenerHelper;

/**
 * Edits one text (a group's name or notice): extras "title" and "name" (the text); R.id.rightImage
 * hands the new text back as "name" with result code 100.
 */
public class UpdateTextActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_text);
		// Back sits on the left and the sure text on the right. The "title" extra becomes the
		// header title.
		setHeadView(findViewById(R.id.headLayout), R.drawable.back, "",
				getIntent().getStringExtra("title"), R.drawable.btn_contact_head2, getString(R.string.sure), null, this);
		((EditText) findViewById(R.id.editText)).setText(getIntent().getStringExtra("name"));
		ListenerHelper.bindOnCLickListener(this, this, R.id.leftImage, R.id.rightImage);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rightImage) {
			Intent data = new Intent();
			// Trimmed, so a text of only spaces comes back empty.
			data.putExtra("name", ((EditText) findViewById(R.id.editText)).getText().toString().trim());
			// Result code 100, not RESULT_OK, so the caller must check for 100.
			setResult(100, data);
			finish();
		} else {
			super.onClick(v);
		}
	}
}
