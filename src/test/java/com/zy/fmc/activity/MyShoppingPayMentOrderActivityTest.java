/*
 * Robolectric test that opens the order payment screen with the order number, amount, subject and
 * body as intent extras, reads back what the screen shows, then tries both payment choices. Two
 * private helpers walk the view tree depth first: text gathers the text of every TextView, and
 * find returns the first view of a given type. Neither helper descends into a ListView, so rows of
 * the payment method list are never read or searched.
 */
package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.fmc.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The payment screen of an order shows what is bought and the amount; paying by WeChat (not
 * installed here) leaves the order unpaid, paying by bank card opens the card payment page of
 * that order.
 */
@RunWith(RobolectricTestRunner.class)
public class MyShoppingPayMentOrderActivityTest {

	@Test
	public void anOrderStaysUnpaidUntilAPaymentServiceSaysOtherwise() throws Exception {
		Screens.signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyShoppingPayMentOrderActivity.class);
		intent.putExtra("orderNo", "O20240002");
		intent.putExtra("orderAmount", 1800.0);
		intent.putExtra("subject", "李小明");
		intent.putExtra("body", "李小明报读天河校区三年级数学思维提高班");
		// setup() runs create, start and resume, so the screen has read the extras and laid out
		// its views before its text is collected.
		MyShoppingPayMentOrderActivity pay = Robolectric.buildActivity(MyShoppingPayMentOrderActivity.class, intent).setup().get();
		View root = pay.findViewById(android.R.id.content);
		String shown = text(root);
		// The amount extra 1800.0 must come back formatted with two decimals and a currency sign.
		// The assertion message is the whole screen dump, so a failure shows what was drawn.
		assertTrue(shown, shown.contains("O20240002") && shown.contains("￥1800.00") && shown.contains("未支付"));

		// WeChat is chosen first
		find(root, Button.class).performClick();
		// The first Button in tree order is clicked as the pay button. With WeChat selected and
		// not installed here, the screen only toasts and the status line keeps its unpaid text.
		assertEquals("未能打开微信支付, 订单未支付", ShadowToast.getTextOfLatestToast());
		assertTrue(text(root).contains("支付状态: 未支付"));

		ListView methods = find(root, ListView.class);
		// Row 2 of the method list is chosen; getChildAt(2) returns a row only once the list has
		// laid out its rows. The view, the position and the id all point at row 2.
		methods.performItemClick(methods.getChildAt(2), 2, 2);
		find(root, Button.class).performClick();
		// getNextStartedActivity returns the intent the activity recorded with startActivity. No
		// real navigation happens, so the card page is checked only by its class name and extras.
		Intent next = shadowOf(pay).getNextStartedActivity();
		assertEquals(KuaiQianPayWebActivity.class.getName(), next.getComponent().getClassName());
		// The card page receives the order through its pay URL, which must carry the order number
		// as a query parameter.
		assertTrue(next.getStringExtra(KuaiQianPayWebActivity.PAY_URL).contains("orderNo=O20240002"));
	}

	/**
	 * Builds a newline-separated dump in depth-first order; a view that is both a TextView and a
	 * ViewGroup adds its own text before its children's.
	 */
	private static String text(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		// A ListView is not descended into, so list item text never appears in the dump.
		if (v instanceof ViewGroup && !(v instanceof ListView)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(text(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the first match in pre-order, including the root itself, or null when nothing
	 * matches. The callers here do not check for null, so a missing view fails the test with a
	 * NullPointerException.
	 */
	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup && !(v instanceof ListView)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
