package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.fmc.Screens;
import com.zy.fmc.libraryviews.PullDownView;
import com.zy2.fmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An order's discount details: the page of the discount that its courses get. */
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
		assertEquals("优惠详情", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
		// the discount page asked for the order's course and pupil
		String url = shadowOf((WebView) page.findViewById(R.id.html_web)).getLastLoadedUrl();
		assertTrue(url, url.contains("/api/parent_app/courseOnline/toDiscountDetail?studentIdCourseNos=[{"));
		assertTrue(url, url.contains("\"courseNo\":\"K6001\"") && url.contains("\"studentId\":\"S2001\""));
	}
}
