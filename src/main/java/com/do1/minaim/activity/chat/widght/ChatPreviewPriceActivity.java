package com.do1.minaim.activity.chat.widght;

import android.os.Bundle;
import android.widget.ImageView;

import com.do1.minaim.R;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.util.ImageViewTool;

/**
 * Shows a chat picture full size (extra "clickImgurl": a local path, a web address, or the
 * server's "upload/..." path); a tap closes it, a double tap zooms.
 */
public class ChatPreviewPriceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_preview_price);
		String url = getIntent().getStringExtra("clickImgurl");
		// Only server paths starting "upload/" get SERVER_URL in front. Local paths and full web
		// addresses pass unchanged, and "upload/a.jpg" becomes SERVER_URL + "upload/a.jpg".
		if (url != null && url.startsWith("upload/")) {
			url = Constants.SERVER_URL + url;
		}
		ImageView imageView = (ImageView) findViewById(R.id.previewImage);
		ImageViewTool.asynForShowImage(url, imageView, R.drawable.load_fail_hor);
		// The attacher sets itself as the image's touch listener, so no reference to it needs to
		// be kept.
		new PhotoViewAttacher(this, imageView);
	}
}
