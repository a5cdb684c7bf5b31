package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zy.fmc.Screens;
import com.zy.fmc.util.DateUtil;
import com.zy2.fmc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StandIns;

/**
 * A rule: an order that costs nothing needs no payment: bought at once from the course page,
 * it is confirmed paid with the school and the parent's orders open instead of the payment
 * screen; a paid one opens the payment screen; the price counts the discounts the courses get.
 */
@RunWith(RobolectricTestRunner.class)
public class MyShoppingOrderConfirmActivityTest {

	/**
	 * Set by signIn. restore() resets through it, so every test must call signIn before anything
	 * else.
	 */
	private StandIns servers;

	@After
	public void restore() {
		servers.reset(); // the carts and orders as the records give them, for the tests that follow
	}

	@Test
	public void aFreeOrderIsPaidWithoutPayment() throws Exception {
		signIn("wangli", "123456");
		// true picks the second child. The course's price here is 0.
		final MyShoppingOrderConfirmActivity confirm = buyNow("K6003", "一年级语文大语文班", "20", "2", true);
		Screens.idleUntil("the free price", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.withText(confirm.getWindow().getDecorView(), "合计:￥0") != null;
			}
		});
		// A free order skips payment and opens the parent's orders.
		assertEquals(MySelfOrderFormActivity.class.getName(), payNow(confirm).getComponent().getClassName());
		List<Map<String, Object>> orders = servers.records("orders");
		Map<String, Object> order = orders.get(orders.size() - 1);
		// The newest order holds the course bought at once.
		assertEquals("K6003", ((Map<?, ?>) ((List<?>) order.get("orderItemDTOList")).get(0)).get("courseNo"));
		// "1" is paid, against "0" for the unpaid orders elsewhere.
		assertEquals("1", order.get("paymentStatus"));
		assertEquals("0", order.get("payType"));
	}

	/**
	 * A paid order bought at once holds that course only and goes on to the payment screen, which
	 * names the pupil the courses are for once.
	 */
	@Test
	public void thePaymentNamesThePupil() throws Exception {
		signIn("chengang", "654321");
		final MyShoppingOrderConfirmActivity confirm = buyNow("K6002", "三年级英语阅读班", "8", "1", false);
		Screens.idleUntil("the order", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.withText(confirm.getWindow().getDecorView(), "陈浩的课程") != null;
			}
		});
		// 1600 is K6002 alone. Counting 陈浩's cart as well would raise the sum.
		assertNotNull("only the course bought now, not 陈浩's cart", Screens.withText(confirm.getWindow().getDecorView(), "合计:￥1600"));
		MyShoppingPayMentOrderActivity pay = Robolectric.buildActivity(MyShoppingPayMentOrderActivity.class, payNow(confirm)).setup().visible().get();
		assertNotNull(Screens.withText(pay.getWindow().getDecorView(), "购买学员: 陈浩"));
	}

	/**
	 * Multi-subject discount: 王丽 puts 三年级数学思维提高班 and 三年级英语阅读班 in the carts of her
	 * two children, here 李明华 and 李明 (a name inside the other's), and settles all four; each
	 * pupil's second course costs 5% less (1600 x 0.05), and the payment asks for the discounted sum
	 * and names each pupil once.
	 */
	@Test
	public void eachPupilsSecondCourseIsDiscountedAndThePaymentNamesEachPupilOnce() throws Exception {
		signIn("wangli", "123456");
		// The two children are renamed before the carts load, so one name lies inside the other.
		Map<String, String> names = new HashMap<String, String>();
		names.put("S2001", "李明华");
		names.put("S2002", "李明");
		List<Map<String, Object>> students = servers.records("students");
		for (Map<String, Object> s : students) {
			if (names.containsKey(s.get("memberID"))) {
				s.put("fullName", names.get(s.get("memberID")));
			}
		}
		servers.records("students", students);
		// Each call adds the course for both children: two courses give four cart rows.
		putInCart("K6001", "三年级数学思维提高班", "12", "0", "刘老师");
		putInCart("K6002", "三年级英语阅读班", "8", "1", "周老师");
		final MyShoppingCartActivity cart = Robolectric.buildActivity(MyShoppingCartActivity.class).setup().visible().get();
		Screens.idleUntil("the cart", () -> Screens.withText(cart.getWindow().getDecorView(), "三年级数学思维提高班") != null);
		cart.findViewById(R.id.myshopping_cart_allselect_checkBox).performClick();
		cart.findViewById(R.id.myshopping_cart_gotopaynow_button).performClick();

		final MyShoppingOrderConfirmActivity confirm = Robolectric.buildActivity(MyShoppingOrderConfirmActivity.class,
				shadowOf(cart).getNextStartedActivity()).setup().visible().get();
		// 6800 = 2 × 1800 + 2 × 1600. Each pupil's second course saves 1600 × 0.05 = 80, so 节省 is
		// 160 and 应付 is 6800 − 160 = 6640.
		Screens.idleUntil("the price", () -> Screens.withText(confirm.getWindow().getDecorView(), "合计:￥6800") != null);
		assertEquals("节省:￥160", ((TextView) confirm.findViewById(R.id.ordercomfirm_shopping_select_jiesheng_count)).getText().toString());
		assertEquals("应付:￥6640", ((TextView) confirm.findViewById(R.id.ordercomfirm_shopping_select_heji_total)).getText().toString());
		Intent payment = payNow(confirm);
		// The payment is asked for the discounted sum, not the 6800 total.
		assertEquals(6640.0, payment.getDoubleExtra("orderAmount", 0), 0.001);
		MyShoppingPayMentOrderActivity pay = Robolectric.buildActivity(MyShoppingPayMentOrderActivity.class, payment).setup().visible().get();
		// Each name appears once. 李明 is kept although it lies inside 李明华.
		assertNotNull(Screens.withText(pay.getWindow().getDecorView(), "购买学员: 李明华李明"));
	}

	/**
	 * 王丽's cart holds 李小明's 三年级数学思维提高班 and 三年级英语阅读班 and 李小红's 三年级英语阅读班;
	 * she settles 李小明's 数学 and 李小红's 英语 only: 李小明's 英语 pairs a confirmed pupil with a
	 * confirmed course but is not priced (1800 + 1600, one course each, no discount).
	 */
	@Test
	public void onlyTheConfirmedPairsArePriced() throws Exception {
		signIn("wangli", "123456");
		// Replaces the cart with three rows. Pupil S2001 has two courses, so pricing the
		// unselected one too would bring a discount.
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (String[] r : new String[][] {{"S2001", "K6001"}, {"S2001", "K6002"}, {"S2002", "K6002"}}) {
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("parentId", "P1001");
			row.put("studentId", r[0]);
			row.put("courseNo", r[1]);
			rows.add(row);
		}
		servers.records("cart", rows);
		final MyShoppingCartActivity cart = Robolectric.buildActivity(MyShoppingCartActivity.class).setup().visible().get();
		final ExpandableListView list = (ExpandableListView) cart.findViewById(R.id.shoppingcart_expandablelist);
		Screens.idleUntil("the cart", () -> list.getExpandableListAdapter() != null);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				Map<?, ?> item = (Map<?, ?>) adapter.getChild(g, c);
				// The key joins pupil and course. Every pair except S2001 with K6002 is selected.
				if (!"S2001K6002".equals("" + item.get("studentId") + item.get("courseNo"))) {
					// onChildClick is called directly, with a child view built from the adapter,
					// to toggle the row.
					cart.onChildClick(list, adapter.getChildView(g, c, false, null, list), g, c, 0);
				}
			}
		}
		cart.findViewById(R.id.myshopping_cart_gotopaynow_button).performClick();

		final MyShoppingOrderConfirmActivity confirm = Robolectric.buildActivity(MyShoppingOrderConfirmActivity.class,
				shadowOf(cart).getNextStartedActivity()).setup().visible().get();
		final TextView count = (TextView) confirm.findViewById(R.id.ordercomfirm_shopping_select_course_count);
		// The count text is filled once pricing returns, so the wait is on its "门课程" suffix.
		Screens.idleUntil("the price", () -> count.getText().toString().endsWith("门课程"));
		assertEquals("2门课程", count.getText().toString());
		// 3400 = 1800 + 1600. Each pupil has one course, so there is no discount and 应付 equals 合计.
		assertEquals("合计:￥3400", ((TextView) confirm.findViewById(R.id.ordercomfirm_shopping_select_pay_total)).getText().toString());
		assertEquals("应付:￥3400", ((TextView) confirm.findViewById(R.id.ordercomfirm_shopping_select_heji_total)).getText().toString());
	}

	/**
	 * A course whose first lesson has no date yet: it shows in the cart and in the order to
	 * confirm with its time left blank.
	 */
	@Test
	public void aCourseWithoutAStartDateCanBeSettled() throws Exception {
		signIn("wangli", "123456");
		List<Map<String, Object>> catalog = servers.records("catalog");
		for (Map<String, Object> c : catalog) {
			if ("K6001".equals(c.get("courseNo"))) {
				// K6001 loses its first-lesson date in the catalogue.
				c.remove("startDate");
			}
		}
		servers.records("catalog", catalog);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("parentId", "P1001");
		row.put("studentId", "S2001");
		row.put("courseNo", "K6001");
		rows.add(row);
		// The cart holds only that course, for the first child.
		servers.records("cart", rows);
		final MyShoppingCartActivity cart = Robolectric.buildActivity(MyShoppingCartActivity.class).setup().visible().get();
		Screens.idleUntil("the cart", () -> Screens.withText(cart.getWindow().getDecorView(), "三年级数学思维提高班") != null);
		cart.findViewById(R.id.myshopping_cart_allselect_checkBox).performClick();
		cart.findViewById(R.id.myshopping_cart_gotopaynow_button).performClick();

		final MyShoppingOrderConfirmActivity confirm = Robolectric.buildActivity(MyShoppingOrderConfirmActivity.class,
				shadowOf(cart).getNextStartedActivity()).setup().visible().get();
		Screens.idleUntil("the price", () -> Screens.withText(confirm.getWindow().getDecorView(), "合计:￥1800") != null);
		assertNotNull(Screens.withText(confirm.getWindow().getDecorView(), "三年级数学思维提高班"));
		// The time label is shown with nothing after it.
		assertNotNull(Screens.withText(confirm.getWindow().getDecorView(), "上课时间: "));
	}

	/** Puts the course in both children's carts from its page. */
	private void putInCart(String courseNo, String courseName, String seats, String position, String teacher) throws Exception {
		// Counted first, so the wait ends when one row per checked child has arrived.
		final int before = servers.records("cart").size();
		ElectiveCourseItemDetailActivity course = course(courseNo, courseName, seats, position, teacher);
		course.findViewById(R.id.elective_course_detail_putinshopcat_btn).performClick();
		Dialog children = ShadowDialog.getLatestDialog();
		((CheckBox) children.findViewById(R.id.shopping_selectchild_checkbox_one)).setChecked(true);
		((CheckBox) children.findViewById(R.id.shopping_selectchild_checkbox_two)).setChecked(true);
		children.findViewById(R.id.shopping_selectchild__comfirm).performClick();
		// Both children were checked, hence two new rows.
		Screens.idleUntil("the course in the carts", () -> servers.records("cart").size() == before + 2);
	}

	private void signIn(String user, String password) {
		servers = StandIns.start();
		servers.reset(); // the carts as the records give them
		Screens.signIn(RuntimeEnvironment.getApplication(), user, password);
	}

	/** Opens the course from the catalogue and buys it at once for the chosen child. */
	private MyShoppingOrderConfirmActivity buyNow(String courseNo, String courseName, String seats, String position,
			boolean secondChild) throws Exception {
		final ElectiveCourseItemDetailActivity course = course(courseNo, courseName, seats, position, "周老师");
		course.findViewById(R.id.elective_course_detail_buycourse_btn).performClick();
		Dialog children = ShadowDialog.getLatestDialog();
		((CheckBox) children.findViewById(secondChild ? R.id.shopping_selectchild_checkbox_two : R.id.shopping_selectchild_checkbox_one)).setChecked(true);
		children.findViewById(R.id.shopping_selectchild__comfirm).performClick();
		// Buying at once skips the cart and goes straight to the order to confirm.
		return Robolectric.buildActivity(MyShoppingOrderConfirmActivity.class, Screens.nextStarted("the order to confirm")).setup().visible().get();
	}

	/** The course's page as the catalogue opens it. */
	private ElectiveCourseItemDetailActivity course(String courseNo, String courseName, String seats, String position,
			String teacher) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElectiveCourseItemDetailActivity.class);
		intent.putExtra("courseNo", courseNo);
		intent.putExtra("courseName", courseName);
		intent.putExtra("cityNo", "20");
		intent.putExtra("seats", seats);
		intent.putExtra("position", position);
		// the weekday the catalogue passes on, worked out from the course's start
		for (Map<String, Object> c : servers.records("catalog")) {
			if (courseNo.equals(c.get("courseNo"))) {
				// The course must have a startDate in the catalogue. A missing one becomes "null",
				// which Long.parseLong rejects.
				intent.putExtra("weekDate", DateUtil.one_to_one_getWeek(Long.parseLong(String.valueOf(c.get("startDate")))));
			}
		}
		final ElectiveCourseItemDetailActivity course = Robolectric.buildActivity(ElectiveCourseItemDetailActivity.class, intent).setup().visible().get();
		// The teacher line appears only once the course's details have loaded.
		Screens.idleUntil("the course", () -> Screens.withText(course.getWindow().getDecorView(), "授课老师:" + teacher) != null);
		return course;
	}

	/** Taps pay now and gives the screen the confirmation opens. */
	private Intent payNow(final MyShoppingOrderConfirmActivity confirm) throws Exception {
		confirm.findViewById(R.id.ordercomfirm_shopping_gotopaynow_button).performClick();
		return Screens.nextStarted("the next screen");
	}
}
