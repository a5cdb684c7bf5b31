/*
 * Drives the legacy timetable's three tabs in Robolectric after signing in. First the week tab's
 * pager is moved to the page holding the lesson's day, and the header that starts with that
 * month-day picks the grid cell to read. Then the day tab is checked and the matching day item is
 * clicked. Last, the course tab's lecture list is read. Each tab's activity is fetched from the
 * host's LocalActivityManager by its tag, and the day and course tabs are checked before their
 * activity is fetched.
 */
package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zy.fmc.Screens;
import com.zy.fmc.adapter.CourseThreeClassAdapter;
import com.zy.fmc.adapter.CourseTwoDayAdapter;
import com.zy.fmc.adapter.CourseTwoDayListViewAdapter;
import com.zy.fmc.util.CourseSubjectUtil;
import com.zy2.fmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Map;

/**
 * The legacy timetable (opened from a push) puts the child's lesson in the week grid under
 * its day, lists it on its day in the day tab, and the course tab lists the course's lectures.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseSubjectActivityTest {

	/**
	 * Header text views of the seven week-grid columns, in column order; header index col matches
	 * grid item col, which is how a header match selects the cell.
	 */
	private static final int[] HEADERS = { R.id.course_one_week_textView1, R.id.course_one_week_textView2,
			R.id.course_one_week_textView3, R.id.course_one_week_textView4, R.id.course_one_week_textView5,
			R.id.course_one_week_textView6, R.id.course_one_week_textView7 };

	@Test
	public void theTabsShowTheChildsLessons() throws Exception {
		Screens.signIn();
		CourseSubjectActivity tabs = Robolectric.buildActivity(CourseSubjectActivity.class).setup().visible().get();
		CourseOneWeekActivity week = (CourseOneWeekActivity) tabs.getLocalActivityManager().getActivity("course_class_week");
		final ViewPager pager = (ViewPager) week.findViewById(R.id.activity_course_one_week_viewpage);
		// The adapter appears only after the week loads, so the test polls until it is set.
		Screens.idleUntil("the week grid", () -> pager.getAdapter() != null);
		// the first child's (李小明) maths lessons are three days back and four days on, at 09:00;
		// the week pages cover this month, so the one in this month: the first row of its day
		Calendar lessonDay = Calendar.getInstance();
		// Picks whichever lesson day lies in the current month: on the 10th, three days back gives
		// the 7th; on the 2nd, three days back would leave the month, so four days on gives the
		// 6th.
		lessonDay.add(Calendar.DAY_OF_MONTH, lessonDay.get(Calendar.DAY_OF_MONTH) > 3 ? -3 : 4);
		String md = CourseSubjectUtil.format_m_d.format(lessonDay.getTime());
		assertEquals("S2001", CourseSubjectActivity.getStudentIdString());
		// Turns the month-day into the pager page that holds its week, so the day's column is on a
		// laid-out page.
		pager.setCurrentItem(CourseSubjectUtil.getViewPageNumberFromDay(md));
		Screens.idleUntil("the page", () -> pager.getChildCount() > 0);
		String cell = null;
		// Every laid-out child page is searched, since the pager can also hold neighbouring pages;
		// the last match is kept.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			for (int col = 0; col < 7; col++) {
				// The trailing newline stops a shorter month-day from matching a longer one that
				// begins with it.
				if (((TextView) page.findViewById(HEADERS[col])).getText().toString().startsWith(md + "\n")) {
					ListAdapter grid = ((GridView) page.findViewById(R.id.course_one_week_gridView)).getAdapter();
					// Grid items are maps; the cell text is under "value", with the course name on
					// its first line.
					cell = String.valueOf(((Map<?, ?>) grid.getItem(col)).get("value"));
				}
			}
		}
		// md is the failure message, so a miss names the day that was searched.
		assertNotNull(md, cell);
		assertEquals("三年级数学提高班", cell.split("\n")[0]);

		((RadioButton) tabs.findViewById(R.id.course_class_day)).setChecked(true);
		CourseTwoDayActivity day = (CourseTwoDayActivity) tabs.getLocalActivityManager().getActivity("course_class_day");
		GridView days = (GridView) day.findViewById(R.id.course_two_day_gridView);
		// Clicking the item whose first row equals md selects that day, and the list below is then
		// read for its lessons.
		for (int i = 0; i < days.getAdapter().getCount(); i++) {
			if (md.equals(((Map<?, ?>) days.getAdapter().getItem(i)).get(CourseTwoDayAdapter.ItemKey_row1))) {
				days.performItemClick(null, i, i);
			}
		}
		ListView dayLessons = (ListView) day.findViewById(R.id.activity_course_two_day_listView);
		assertEquals("三年级数学提高班-三年级", ((Map<?, ?>) dayLessons.getAdapter().getItem(0)).get(CourseTwoDayListViewAdapter.ItemKey_row1));

		((RadioButton) tabs.findViewById(R.id.course_class)).setChecked(true);
		CourseThreeClassActivity course = (CourseThreeClassActivity) tabs.getLocalActivityManager().getActivity("course_class");
		final ListView lectures = (ListView) course.findViewById(R.id.activity_layout_course_3_class_listview);
		// Footer views count among the adapter's items, so more items than footers means a lecture
		// has arrived.
		Screens.idleUntil("the course's lectures", () -> lectures.getAdapter().getCount() > lectures.getFooterViewsCount());
		assertEquals("第3讲", ((Map<?, ?>) lectures.getAdapter().getItem(0)).get(CourseThreeClassAdapter.ItemKey_row1));
	}
}
