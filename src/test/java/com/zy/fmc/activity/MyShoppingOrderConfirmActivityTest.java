package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.zy.fmc.Screens;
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
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MyShoppingOrderConfirmActivityTest {

	private Intent next;

	@Test
	public void aFreeOrderIsPaidWithoutPayment() throws Exception {
		final StandIns servers = StandIns.start();
		servers.reset(); // the carts as the records give them
		Screens.signIn(RuntimeEnvironment.getApplication(), "wangli", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElectiveCourseItemDetailActivity.class);
		intent.putExtra("courseNo", "K6003");
		intent.putExtra("courseName", "一年级语文大语文班");
		intent.putExtra("cityNo", "20");
		intent.putExtra("seats", "20");
		intent.putExtra("position", "2");
		intent.putExtra("weekDate", "周一");
		final ElectiveCourseItemDetailActivity course = Robolectric.buildActivity(ElectiveCourseItemDetailActivity.class, intent).setup().visible().get();
		Screens.idleUntil("the course", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.withText(course.getWindow().getDecorView(), "授课老师:周老师") != null;
			}
		});
		course.findViewById(R.id.elective_course_detail_buycourse_btn).performClick();
		Dialog children = ShadowDialog.getLatestDialog();
		((CheckBox) children.findViewById(R.id.shopping_selectchild_checkbox_two)).setChecked(true);
		children.findViewById(R.id.shopping_selectchild__comfirm).performClick();
		Screens.idleUntil("the order to confirm", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				next = shadowOf(course).getNextStartedActivity();
				return next != null;
			}
		});

		final MyShoppingOrderConfirmActivity confirm = Robolectric.buildActivity(MyShoppingOrderConfirmActivity.class, next).setup().visible().get();
		Screens.idleUntil("the free price", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.withText(confirm.getWindow().getDecorView(), "合计:￥0") != null;
			}
		});
		confirm.findViewById(R.id.ordercomfirm_shopping_gotopaynow_button).performClick();
		Screens.idleUntil("the orders", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				next = shadowOf(confirm).getNextStartedActivity();
				return next != null;
			}
		});
		assertEquals(MySelfOrderFormActivity.class.getName(), next.getComponent().getClassName());
		List<Map<String, Object>> orders = servers.records("orders");
		Map<String, Object> order = orders.get(orders.size() - 1);
		assertEquals("K6003", ((Map<?, ?>) ((List<?>) order.get("orderItemDTOList")).get(0)).get("courseNo"));
		assertEquals("1", order.get("paymentStatus"));
		assertEquals("0", order.get("payType"));
	}
}
