package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zy.fmc.Screens;
import com.zy2.fmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stubserver.StandIns;

/**
 * A parent settles the cart: the chosen course is confirmed as an order, which the school
 * keeps unpaid, and the payment screen of that order opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MyShoppingCartActivityTest {

	/**
	 * A field so the wait's lambda can assign it; getNextStartedActivity removes what it returns,
	 * so it is kept.
	 */
	private Intent next;

	@Test
	public void theCartBecomesAnUnpaidOrderToPay() throws Exception {
		final StandIns servers = StandIns.start();
		servers.reset(); // the carts as the records give them
		// This parent's id, P1002, is what the created order must carry.
		Screens.signIn(RuntimeEnvironment.getApplication(), "chengang", "654321");
		final MyShoppingCartActivity cart = Robolectric.buildActivity(MyShoppingCartActivity.class).setup().visible().get();
		Screens.idleUntil("the cart", () -> Screens.withText(cart.getWindow().getDecorView(), "五年级数学培优班") != null);
		// Select-all checks every cart row so the total counts them all.
		cart.findViewById(R.id.myshopping_cart_allselect_checkBox).performClick();
		// The cart prints the total as a double, hence the trailing ".0".
		assertEquals("2000.0", ((TextView) cart.findViewById(R.id.myshopping_cart_select_pay_total)).getText().toString());
		cart.findViewById(R.id.myshopping_cart_gotopaynow_button).performClick();

		final MyShoppingOrderConfirmActivity confirm = Robolectric.buildActivity(MyShoppingOrderConfirmActivity.class,
				shadowOf(cart).getNextStartedActivity()).setup().visible().get();
		// The confirm screen prints the same 2000 without decimals.
		Screens.idleUntil("the order's price", () -> Screens.withText(confirm.getWindow().getDecorView(), "合计:￥2000") != null);
		confirm.findViewById(R.id.ordercomfirm_shopping_gotopaynow_button).performClick();
		Screens.idleUntil("the payment screen", () -> {
			next = shadowOf(confirm).getNextStartedActivity();
			return next != null;
		});
		assertEquals(MyShoppingPayMentOrderActivity.class.getName(), next.getComponent().getClassName());
		List<Map<String, Object>> orders = servers.records("orders");
		// The order just placed is the last one stored.
		Map<String, Object> order = orders.get(orders.size() - 1);
		// The payment screen gets the server's order number, so it pays that order.
		assertEquals(order.get("orderNo"), next.getStringExtra("orderNo"));
		assertEquals("P1002", order.get("parentId"));
		// "0" means unpaid: the order is kept until payment.
		assertEquals("0", order.get("paymentStatus"));
		// Compared with a tolerance of 0.001, as doubles should be.
		assertEquals(2000.0, next.getDoubleExtra("orderAmount", 0), 0.001);
	}
}
