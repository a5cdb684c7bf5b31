package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.zy.fmc.Screens;
import com.zy.fmc.util.DateUtil;
import com.zy2.fmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StandIns;

/**
 * J22 rule: an order that costs nothing needs no payment: bought at once from the course page,
 * it is confirmed paid with the school and the parent's orders open instead of the payment
 * screen; a paid one opens the payment screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MyShoppingOrderConfirmActivityTest {

	private Intent next;
	private StandIns servers;

	@Test
	public void aFreeOrderIsPaidWithoutPayment() throws Exception {
		final MyShoppingOrderConfirmActivity confirm = buyNow("wangli", "123456", "K6003", "一年级语文大语文班", "20", "2", true);
		Screens.idleUntil("the free price", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.withText(confirm.getWindow().getDecorView(), "合计:￥0") != null;
			}
		});
		assertEquals(MySelfOrderFormActivity.class.getName(), payNow(confirm).getComponent().getClassName());
		List<Map<String, Object>> orders = servers.records("orders");
		Map<String, Object> order = orders.get(orders.size() - 1);
		assertEquals("K6003", ((Map<?, ?>) ((List<?>) order.get("orderItemDTOList")).get(0)).get("courseNo"));
		assertEquals("1", order.get("paymentStatus"));
		assertEquals("0", order.get("payType"));
	}

	/** A paid order goes on to the payment screen, which names the pupil the courses are for once. */
	@Test
	public void thePaymentNamesThePupil() throws Exception {
		final MyShoppingOrderConfirmActivity confirm = buyNow("chengang", "654321", "K6002", "三年级英语阅读班", "8", "1", false);
		Screens.idleUntil("the order", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.withText(confirm.getWindow().getDecorView(), "陈浩的课程") != null;
			}
		});
		MyShoppingPayMentOrderActivity pay = Robolectric.buildActivity(MyShoppingPayMentOrderActivity.class, payNow(confirm)).setup().visible().get();
		assertNotNull(Screens.withText(pay.getWindow().getDecorView(), "购买学员: 陈浩"));
	}

	/** Signs in, opens the course from the catalogue and buys it at once for the chosen child. */
	private MyShoppingOrderConfirmActivity buyNow(String user, String password, String courseNo, String courseName,
			String seats, String position, boolean secondChild) throws Exception {
		servers = StandIns.start();
		servers.reset(); // the carts as the records give them
		Screens.signIn(RuntimeEnvironment.getApplication(), user, password);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElectiveCourseItemDetailActivity.class);
		intent.putExtra("courseNo", courseNo);
		intent.putExtra("courseName", courseName);
		intent.putExtra("cityNo", "20");
		intent.putExtra("seats", seats);
		intent.putExtra("position", position);
		// the weekday the catalogue passes on, worked out from the course's start
		for (Map<String, Object> c : servers.records("catalog")) {
			if (courseNo.equals(c.get("courseNo"))) {
				intent.putExtra("weekDate", DateUtil.one_to_one_getWeek(Long.parseLong(String.valueOf(c.get("startDate")))));
			}
		}
		final ElectiveCourseItemDetailActivity course = Robolectric.buildActivity(ElectiveCourseItemDetailActivity.class, intent).setup().visible().get();
		Screens.idleUntil("the course", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.withText(course.getWindow().getDecorView(), "授课老师:周老师") != null;
			}
		});
		course.findViewById(R.id.elective_course_detail_buycourse_btn).performClick();
		Dialog children = ShadowDialog.getLatestDialog(); // the first child is chosen
		if (secondChild) {
			((CheckBox) children.findViewById(R.id.shopping_selectchild_checkbox_two)).setChecked(true);
		}
		children.findViewById(R.id.shopping_selectchild__comfirm).performClick();
		Screens.idleUntil("the order to confirm", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				next = shadowOf(course).getNextStartedActivity();
				return next != null;
			}
		});
		return Robolectric.buildActivity(MyShoppingOrderConfirmActivity.class, next).setup().visible().get();
	}

	/** Taps pay now and gives the screen the confirmation opens. */
	private Intent payNow(final MyShoppingOrderConfirmActivity confirm) throws Exception {
		confirm.findViewById(R.id.ordercomfirm_shopping_gotopaynow_button).performClick();
		Screens.idleUntil("the next screen", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				next = shadowOf(confirm).getNextStartedActivity();
				return next != null;
			}
		});
		return next;
	}
}
