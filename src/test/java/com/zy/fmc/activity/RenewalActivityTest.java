/*
 * Selects every renewable course on the renewal screen and checks, against the stub server's cart
 * records, which items the action added. The cart size is read before the action, so only records
 * added by it are compared.
 */
package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zy.fmc.Screens;
import com.zy2.fmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StandIns;

/**
 * The courses the children may renew are listed; choosing all of them puts them in the cart
 * and the cart opens.
 */
@RunWith(RobolectricTestRunner.class)
public class RenewalActivityTest {

	/**
	 * Assigned inside the wait's lambda, which cannot assign a local variable, and read after the
	 * wait ends.
	 */
	private Intent next;

	@Test
	public void renewedCoursesGoToTheCart() throws Exception {
		final StandIns servers = StandIns.start();
		servers.reset(); // the carts as the records give them
		// Records from this index onward are the ones the renewal adds.
		final int before = servers.records("cart").size();
		Screens.signIn();
		final RenewalActivity renewal = Robolectric.buildActivity(RenewalActivity.class).setup().visible().get();
		Screens.idleUntil("the courses to renew", () -> Screens.withText(renewal.getWindow().getDecorView(), "三年级数学思维提高班") != null);
		renewal.findViewById(R.id.renewal_allselect_checkBox).performClick();
		renewal.findViewById(R.id.renewal_gotopaynow_button).performClick();
		// The cart screen starts only once the renewal has been handled, so the wait polls for a
		// started intent.
		Screens.idleUntil("the cart", () -> {
			next = shadowOf(renewal).getNextStartedActivity();
			return next != null;
		});
		assertEquals(MyShoppingCartActivity.class.getName(), next.getComponent().getClassName());
		List<Map<String, Object>> cart = servers.records("cart");
		List<String> added = new ArrayList<String>();
		for (Map<String, Object> item : cart.subList(before, cart.size())) {
			added.add(item.get("studentId") + "/" + item.get("courseNo"));
		}
		// Three new items are expected, each keyed studentId/courseNo. Two of them are named; the
		// third is only counted.
		assertEquals(3, added.size());
		assertTrue(added.toString(), added.contains("S2001/K6002") && added.contains("S2002/K6003"));
	}
}
