package com.zy.fmc.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.zy.fmc.Screens;
import com.zy.fmc.libraryviews.PullDownView;
import com.zy2.fmc.R;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An order's discount details: the discount that its courses get. */
@RunWith(RobolectricTestRunner.class)
public class MySelfOrderFormActivityTest {

	@Test
	public void anOrdersDiscountIsTheOneItsCoursesGet() throws Exception {
		Screens.signIn();
		MySelfOrderFormActivity orders = Robolectric.buildActivity(MySelfOrderFormActivity.class).setup().visible().get();
		ListView list = ((PullDownView) orders.findViewById(R.id.myself_orderform_list_view)).getListView();
		Screens.idleUntil("the orders", () -> Screens.withText(list, "三年级数学思维提高班") != null);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		row.findViewById(R.id.myself_order_form_button_discount).performClick();
		HtmlWebViewActivity page = Screens.started(HtmlWebViewActivity.class, "the discount");
		// the web view sends the list of courses in its query as the app wrote it
		String[] url = shadowOf((WebView) page.findViewById(R.id.html_web)).getLastLoadedUrl().split("=", 2);
		String shown = new Scanner(new URL(url[0] + "=" + URLEncoder.encode(url[1], "UTF-8")).openStream(), "UTF-8").useDelimiter("\\A").next();
		assertTrue(shown, shown.contains("多科联报优惠"));
	}
}
