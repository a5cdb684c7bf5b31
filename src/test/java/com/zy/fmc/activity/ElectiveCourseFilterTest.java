/*
 * Exercises the course catalogue's two filter popups under Robolectric: the left one chains city,
 * area and campus lists, and the right one sets a weekday or the cart-clash box. Each test signs
 * in the same parent and waits for a known course. It then applies one filter, waits for a course
 * that the filtered list should hold, and only then asserts that another course is gone. The
 * helpers pick and row find rows by rendering each adapter view, so they also see rows that are
 * not laid out.
 */
package com.zy.fmc.activity;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.zy.fmc.Screens;
import com.zy.fmc.libraryviews.PullDownView;
import com.zy2.fmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;

import stubserver.StandIns;

/**
 * The course catalogue's city / area / campus filter: the campus's courses are listed, the filters
 * left at "all" (semester, grade, subject) choose nothing; a weekday lists the courses that start on it;
 * avoiding the cart leaves out the courses that clash with it.
 */
@RunWith(RobolectricTestRunner.class)
public class ElectiveCourseFilterTest {

	@Test
	public void aCampusChosenInTheFilterListsItsCourses() throws Exception {
		Screens.signIn(RuntimeEnvironment.getApplication(), "chengang", "654321");
		ElectiveCoursePullDownActivity catalogue = Robolectric.buildActivity(ElectiveCoursePullDownActivity.class).setup().visible().get();
		ListView courses = ((PullDownView) catalogue.findViewById(R.id.pull_down_view)).getListView();
		// The catalogue loads after setup, so the unfiltered course must show first; otherwise its
		// later absence would prove nothing.
		Screens.idleUntil("the catalogue", () -> Screens.withText(courses, "三年级数学思维提高班") != null);

		catalogue.findViewById(R.id.pulldown_left_textview).performClick();
		// Robolectric keeps the latest popup window on the application's shadow; the test waits
		// until one has been shown.
		Screens.idleUntil("the cities", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Each pick waits for its name, since each list is read after the level above it has been
		// chosen.
		pick((ListView) popup.findViewById(R.id.pop_listview_one), "广州");
		pick((ListView) popup.findViewById(R.id.pop_listview_two), "越秀区");
		pick((ListView) popup.findViewById(R.id.pop_listview_third), "越秀校区");
		Screens.idleUntil("the campus's course", () -> Screens.withText(courses, "三年级英语阅读班") != null);
		// Checked only after the campus's own course has appeared, so the list has already been
		// refreshed.
		assertNull(Screens.withText(courses, "三年级数学思维提高班"));
	}

	/** The weekday chosen is the one of K6001's start, a week from today; K6002 starts the day after. */
	@Test
	public void aWeekdayChosenListsTheCoursesOnThatDay() throws Exception {
		Screens.signIn(RuntimeEnvironment.getApplication(), "chengang", "654321");
		ElectiveCoursePullDownActivity catalogue = Robolectric.buildActivity(ElectiveCoursePullDownActivity.class).setup().visible().get();
		ListView courses = ((PullDownView) catalogue.findViewById(R.id.pull_down_view)).getListView();
		Screens.idleUntil("the catalogue", () -> row(courses, "三年级英语阅读班") >= 0);

		Calendar start = Calendar.getInstance();
		// Seven days on falls on the same weekday as today, matching a course start a week from
		// today.
		start.add(Calendar.DATE, 7);
		catalogue.findViewById(R.id.pulldown_right_time_tv).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		NumberPicker days = (NumberPicker) popup.findViewById(R.id.numberPickerId);
		// DAY_OF_WEEK runs from 1 for Sunday, so subtracting one indexes the weekday characters: a
		// Wednesday gives 4, so index 3. The picker is then set to that label's position among its
		// displayed values.
		days.setValue(Arrays.asList(days.getDisplayedValues()).indexOf("周" + "日一二三四五六".charAt(start.get(Calendar.DAY_OF_WEEK) - 1)));
		popup.findViewById(R.id.dialogOkBtnId).performClick();
		Screens.idleUntil("the day's course", () -> row(courses, "三年级数学思维提高班") >= 0);
		assertTrue(row(courses, "三年级英语阅读班") < 0);
	}

	/**
	 * Avoiding the cart: 陈刚's cart holds 五年级数学培优班; 五年级英语提高班 falls on its weekday and
	 * time a week later and is left out.
	 */
	@Test
	public void theAvoidBoxLeavesOutCoursesThatClashWithTheCart() throws Exception {
		StandIns.start().reset(); // the carts as the records give them
		Screens.signIn(RuntimeEnvironment.getApplication(), "chengang", "654321");
		ElectiveCoursePullDownActivity catalogue = Robolectric.buildActivity(ElectiveCoursePullDownActivity.class).setup().visible().get();
		ListView courses = ((PullDownView) catalogue.findViewById(R.id.pull_down_view)).getListView();
		Screens.idleUntil("the catalogue", () -> row(courses, "五年级英语提高班") >= 0);

		catalogue.findViewById(R.id.pulldown_right_time_tv).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((CheckBox) popup.findViewById(R.id.checkAvoid)).setChecked(true);
		popup.findViewById(R.id.dialogOkBtnId).performClick();
		// An empty list during the reload would also lack the clashing course, so the test first
		// waits for a course that should stay.
		Screens.idleUntil("the courses that fit", () -> row(courses, "三年级数学思维提高班") >= 0);
		assertTrue(row(courses, "五年级英语提高班") < 0);
	}

	private static void pick(ListView list, String name) throws Exception {
		Screens.idleUntil(name, () -> row(list, name) >= 0);
		int i = row(list, name);
		// The row view is built from the adapter, so the click works even when the row is not laid
		// out.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	/**
	 * Returns the first adapter position whose freshly inflated row holds the text, or -1 when no
	 * row does.
	 */
	private static int row(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (Screens.withText(list.getAdapter().getView(i, null, list), name) != null) {
				return i;
			}
		}
		return -1;
	}
}
