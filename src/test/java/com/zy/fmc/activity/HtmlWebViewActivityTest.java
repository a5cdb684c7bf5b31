/*
 * Opens the in-app page screen with a page name in the WHAT extra and checks the web view loaded
 * the matching asset URL, then reads the asset itself to show the file is really packaged.
 */
package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.zy2.fmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

/**
 * An in-app page named by the caller opens: a page kept in the app (here "about") from the
 * app's own files.
 */
@RunWith(RobolectricTestRunner.class)
public class HtmlWebViewActivityTest {

	@Test
	public void theAboutPageOpensFromTheAppsFiles() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlWebViewActivity.class);
		// The page name, not a URL, is what the caller passes; the screen maps it to an asset
		// file.
		intent.putExtra("WHAT", "about");
		HtmlWebViewActivity page = Robolectric.buildActivity(HtmlWebViewActivity.class, intent).setup().get();
		// The shadow records the last URL handed to the web view, so no page rendering is needed.
		String url = shadowOf((WebView) page.findViewById(R.id.html_web)).getLastLoadedUrl();
		assertEquals("file:///android_asset/about.html", url);
		InputStream in = page.getAssets().open("about.html");
		// Reading one byte proves the asset opens and is not empty; read returns -1 only at end of
		// stream.
		assertEquals(true, in.read() != -1);
		in.close();
	}
}
