package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StandIns;

/** 我的订单: an order's discount details, and paying an unpaid order. */
@RunWith(RobolectricTestRunner.class)
public class MySelfOrderFormActivityTest {

	@Test
	public void anOrdersDiscountIsTheOneItsCoursesGet() throws Exception {
		Screens.signIn();
		MySelfOrderFormActivity orders = Robolectric.buildActivity(MySelfOrderFormActivity.class).setup().visible().get();
		ListView list = ((PullDownView) orders.findViewById(R.id.myself_orderform_list_view)).getListView();
		Screens.idleUntil("the orders", () -> Screens.withText(list, "三年级数学思维提高班") != null);
		// The first row after the headers is the first order, built fresh with no recycled view.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		row.findViewById(R.id.myself_order_form_button_discount).performClick();
		// Screens.started builds the screen the click started, waiting under the given label.
		HtmlWebViewActivity page = Screens.started(HtmlWebViewActivity.class, "the discount");
		assertEquals("优惠详情", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
		// the discount page asked for the order's course and pupil
		String url = shadowOf((WebView) page.findViewById(R.id.html_web)).getLastLoadedUrl();
		// The course and pupil go in the URL as a JSON array of objects.
		assertTrue(url, url.contains("/api/parent_app/courseOnline/toDiscountDetail?studentIdCourseNos=[{"));
		assertTrue(url, url.contains("\"courseNo\":\"K6001\"") && url.contains("\"studentId\":\"S2001\""));
	}

	/**
	 * 去支付 on an unpaid order opens the payment screen, naming each pupil once after a comma:
	 * 张小华 has two courses, and 张小's name lies inside hers.
	 */
	@Test
	public void payingAnUnpaidOrderNamesEachPupilOnce() throws Exception {
		Screens.signIn();
		StandIns servers = StandIns.start();
		// The finally reset puts the orders back even when an assertion fails.
		try {
			List<Map<String, Object>> orders = servers.records("orders");
			Map<String, Object> order = orders.get(0);
			// "0" marks the order unpaid, which gives its row the pay button.
			order.put("paymentStatus", "0");
			// The third item's pupil name is a prefix of the first's; matching names by
			// containment would drop it, giving "张小华" instead of "张小华,张小".
			order.put("orderItemDTOList", Arrays.asList(item("张小华", "K6001", "三年级数学思维提高班"),
					item("张小华", "K6002", "三年级英语阅读班"), item("张小", "K6001", "三年级数学思维提高班")));
			// Stored back so the list screen reads the edited order from the server.
			servers.records("orders", orders);
			MySelfOrderFormActivity list = Robolectric.buildActivity(MySelfOrderFormActivity.class).setup().visible().get();
			ListView rows = ((PullDownView) list.findViewById(R.id.myself_orderform_list_view)).getListView();
			Screens.idleUntil("the order", () -> Screens.withText(rows, "三年级英语阅读班") != null);
			// Header count again picks the first order, the one just edited.
			rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.myself_order_form_button_pay).performClick();
			MyShoppingPayMentOrderActivity pay = Screens.started(MyShoppingPayMentOrderActivity.class, "the payment");
			assertNotNull(Screens.withText(pay.getWindow().getDecorView(), "购买学员: 张小华,张小"));
		} finally {
			servers.reset();
		}
	}

	/**
	 * Builds one order item; price and campus are the same for every item, only pupil and course
	 * vary.
	 */
	private static Map<String, Object> item(String pupil, String courseNo, String course) {
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("studentName", pupil);
		item.put("courseNo", courseNo);
		item.put("courseName", course);
		item.put("price", "1600");
		item.put("trainingCenterName", "天河校区");
		return item;
	}
}
