package com.do1.minaim.activity.chat;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.do1.minaim.R;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.util.ListenerHelper;

/**
 * Shows a picture chosen from the gallery (extra "imgPath") before it is sent: R.id.btn_send
 * hands the path back as "imgPath", R.id.leftImage goes back without it.
 */
public class PreviewPriceActivity extends BaseActivity {
	private String imgPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_price_preview);
		imgPath = getIntent().getStringExtra("imgPath");
		// With no "imgPath" extra, nothing is shown and send falls through to the base class's
		// click handling.
		if (imgPath != null) {
			((ImageView) findViewById(R.id.previewImage)).setImageBitmap(BitmapFactory.decodeFile(imgPath));
		}
		ListenerHelper.bindOnCLickListener(this, this, R.id.leftImage, R.id.btn_send);
	}

	@Override
	public void onClick(View v) {
		// Send hands back a path only when one was given. Otherwise the base class handles the
		// click like any other.
		if (v.getId() == R.id.btn_send && imgPath != null) {
			Intent data = new Intent();
			data.putExtra("imgPath", imgPath);
			setResult(RESULT_OK, data);
			finish();
		} else {
			super.onClick(v);
		}
	}
}
