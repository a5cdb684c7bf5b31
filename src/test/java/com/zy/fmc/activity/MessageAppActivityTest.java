package com.zy.fmc.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.zy.fmc.Screens;
import com.zy2.fmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * The school's notices are listed newest first; tapping one opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageAppActivityTest {

	@Test
	public void aNoticeIsOpened() throws Exception {
		Screens.signIn();
		MessageAppActivity notices = Robolectric.buildActivity(MessageAppActivity.class).setup().visible().get();
		final ListView list = (ListView) notices.findViewById(R.id.activity_message_listview);
		Screens.idleUntil("the notices", () -> Screens.withText(list, "国庆假期停课通知") != null);
		// Row 0 is the newest notice, which shows the list is ordered newest first.
		assertTrue(Screens.withText(list.getChildAt(0), "期中学情反馈会") != null);
		// Row 1 is the holiday notice found above.
		list.performItemClick(list.getChildAt(1), 1, 1);

		NewDetailTwoActivity detail = Robolectric.buildActivity(NewDetailTwoActivity.class, shadowOf(notices).getNextStartedActivity()).setup().get();
		// Screens.first searches the decor view for the first WebView, since the detail layout's
		// id is not used here.
		String url = shadowOf(Screens.first(detail.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
		// The page is asked for by message id, N1 for this notice.
		assertTrue(url, url.endsWith("/api/parent_app/view_moblie?msgId=N1"));
		InputStream in = new URL(url).openStream();
		// The \A delimiter matches only the start of input, so next() returns the whole response
		// as one string.
		String shown = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		assertTrue(shown, shown.contains("10月1日至7日停课"));
	}

	@Test
	public void aTapBelowTheLastNoticeOpensNothing() throws Exception {
		Screens.signIn();
		MessageAppActivity notices = Robolectric.buildActivity(MessageAppActivity.class).setup().visible().get();
		final ListView list = (ListView) notices.findViewById(R.id.activity_message_listview);
		Screens.idleUntil("the notices", () -> Screens.withText(list, "国庆假期停课通知") != null);
		// the row under the notices is the list's footer
		int footer = list.getCount() - 1;
		// getView builds the footer row afresh with no recycled view, which works even if it is
		// off screen.
		list.performItemClick(list.getAdapter().getView(footer, null, list), footer, footer);

		assertNull(shadowOf(notices).getNextStartedActivity());
		// The screen must not close on a footer tap either.
		assertFalse(notices.isFinishing());
	}
}
