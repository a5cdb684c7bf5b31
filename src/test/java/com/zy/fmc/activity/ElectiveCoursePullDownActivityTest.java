/*
 * Covers the catalogue's cart and city flows against the StandIns servers, whose records are read
 * directly for checks. The first test opens the first course through the started intent and puts
 * it in the cart for the first child via the child dialog. It then waits for the confirmation
 * dialog and checks the new cart record and the opening-day line derived from the catalogue's
 * first record. The second test picks a city on the city screen, then opens the catalogue and
 * checks its label and courses, restoring the static Config.APP_SELECT_CITY afterwards.
 */
package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.fmc.Screens;
import com.zy.fmc.libraryviews.PullDownView;
import com.zy.fmc.util.Config;
import com.zy2.fmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.com.do1.zxjy.ui.SelectCityActivity;
import stubserver.StandIns;

/**
 * A parent browses the course catalogue, opens a course and puts it in the cart for one of
 * the children.
 */
@RunWith(RobolectricTestRunner.class)
public class ElectiveCoursePullDownActivityTest {

	@Test
	public void aCourseIsPutInTheCartForAChild() throws Exception {
		final StandIns servers = StandIns.start();
		servers.reset(); // the carts as the records give them
		// Counted after the reset, so the final check can expect exactly one more cart record.
		final int before = servers.records("cart").size();
		Screens.signIn();
		ElectiveCoursePullDownActivity catalogue = Robolectric.buildActivity(ElectiveCoursePullDownActivity.class).setup().visible().get();
		final ListView courses = ((PullDownView) catalogue.findViewById(R.id.pull_down_view)).getListView();
		Screens.idleUntil("the catalogue", () -> Screens.withText(courses, "三年级数学思维提高班") != null);
		// row 0 is the list's header
		courses.performItemClick(courses.getChildAt(1), 1, 1);
		// Robolectric records the start instead of launching it, so the detail screen is built by
		// hand from this intent below.
		Intent detail = shadowOf(catalogue).getNextStartedActivity();
		assertEquals("K6001", detail.getStringExtra("courseNo"));

		final ElectiveCourseItemDetailActivity course = Robolectric.buildActivity(ElectiveCourseItemDetailActivity.class, detail).setup().visible().get();
		Screens.idleUntil("the course", () -> Screens.withText(course.getWindow().getDecorView(), "授课老师:刘老师") != null);
		course.findViewById(R.id.elective_course_detail_putinshopcat_btn).performClick();
		Dialog children = ShadowDialog.getLatestDialog();
		assertEquals("李小明", ((CheckBox) children.findViewById(R.id.shopping_selectchild_checkbox_one)).getText().toString());
		((CheckBox) children.findViewById(R.id.shopping_selectchild_checkbox_one)).setChecked(true);
		children.findViewById(R.id.shopping_selectchild__comfirm).performClick();
		// Looks through every dialog shown so far, since the confirmation need not be the latest
		// one; only a dialog still showing counts.
		Screens.idleUntil("the cart's confirmation", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (Dialog shown : ShadowDialog.getShownDialogs()) {
					if (shown.isShowing() && Screens.withText(shown.getWindow().getDecorView(), "课程已成功加入购物车!") != null) {
						return true;
					}
				}
				return false;
			}
		});
		List<Map<String, Object>> cart = servers.records("cart");
		assertEquals(before + 1, cart.size());
		// The new item is taken as the last record in the list.
		Map<String, Object> item = cart.get(cart.size() - 1);
		assertEquals("S2001", item.get("studentId"));
		assertEquals("K6001", item.get("courseNo"));
		// the opening day and its weekday, worked out from the course's own start
		Map<String, Object> first = servers.records("catalog").get(0);
		Calendar start = Calendar.getInstance();
		// Going through String.valueOf lets parseLong accept startDate whether it is held as a
		// number or as text.
		start.setTimeInMillis(Long.parseLong(String.valueOf(first.get("startDate"))));
		// DAY_OF_WEEK is 1 for Sunday, so a Monday start gives 2 and index 1.
		String weekday = "周" + "日一二三四五六".charAt(start.get(Calendar.DAY_OF_WEEK) - 1);
		// The detail shows the opening day and its weekday joined by two spaces.
		assertNotNull(Screens.withText(course.getWindow().getDecorView(), first.get("openDay") + "  " + weekday));
	}

	/** The catalogue opens on the city the parent chose: its campuses and its courses. */
	@Test
	public void theCatalogueOpensOnTheChosenCity() throws Exception {
		StandIns.start();
		Screens.signIn(RuntimeEnvironment.getApplication(), "chengang", "654321");
		// APP_SELECT_CITY is static and shared by all tests; it is saved here and restored in
		// finally so the city choice does not carry over.
		String before = Config.APP_SELECT_CITY;
		try {
			shadowOf(Looper.getMainLooper()).idle(); // the application's start
			// the city chosen on the main screen's city choice
			SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class, new Intent().putExtra("type", 1)).setup().visible().get();
			GridView grid = (GridView) cities.findViewById(cn.com.do1.zxjy.R.id.cityGridId);
			int foshan = 0;
			// Walks positions until the item equals the city name.
			while (!"佛山".equals(grid.getItemAtPosition(foshan))) {
				foshan++;
			}
			grid.performItemClick(grid.getChildAt(foshan), foshan, foshan);

			ElectiveCoursePullDownActivity catalogue = Robolectric.buildActivity(ElectiveCoursePullDownActivity.class).setup().visible().get();
			final ListView courses = ((PullDownView) catalogue.findViewById(R.id.pull_down_view)).getListView();
			Screens.idleUntil("the city's catalogue", () -> Screens.withText(courses, "三年级奥数启蒙班") != null);
			// The left filter label combines the chosen city with the all-campus choice.
			assertEquals("佛山 全部校区", ((TextView) catalogue.findViewById(R.id.pulldown_left_textview)).getText().toString());
			assertNull(Screens.withText(courses, "三年级数学思维提高班"));
		} finally {
			Config.APP_SELECT_CITY = before;
		}
	}
}
