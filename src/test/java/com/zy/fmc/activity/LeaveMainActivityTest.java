/*
 * Drives the timetable and leave screens under Robolectric against the lesson records kept in
 * StandIns. Tests sign in and open LeaveMainActivity, with calendarType 2 for the timetable and
 * without it for the leave calendar. They tap a day cell in the month grid through tapDayAhead and
 * follow each started screen through Screens.started or Screens.nextStarted. Leave requests and
 * cancellations are checked through the checkInState and remark of a lesson record found by
 * lesson. Records are reset after each test, since some tests write to them directly.
 */
package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zy.fmc.Screens;
import com.zy.fmc.calendar.widget.CalendarView;
import com.zy.fmc.adapter.entity.SpinnerEntity;
import com.zy.fmc.calendar.widget.CalendarViewPager;
import com.zy.fmc.calendar.widget.CalendarViewPagerAdapter;
import com.zy.fmc.libraryviews.PullDownView;
import com.zy2.fmc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import stubserver.StandIns;

/**
 * A parent opens the child's timetable; the month calendar loads the lessons around this
 * month, tapping a day with a lesson lists it under the calendar and the lesson opens its class
 * roster; "课表查看" lists the lessons of a course.
 * In the leave calendar a parent asks leave for a day's lesson, sees it in the records and
 * cancels it.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaveMainActivityTest {

	@After
	public void freshRecords() {
		StandIns.start().reset();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aDayWithALessonListsIt() throws Exception {
		Screens.signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaveMainActivity.class);
		intent.putExtra("calendarType", 2);
		final LeaveMainActivity screen = Robolectric.buildActivity(LeaveMainActivity.class, intent).setup().visible().get();
		final ListView lessons = (ListView) screen.findViewById(R.id.contentListId);
		// the stand-in's first lesson after today is four days on
		Calendar lessonDay = tapDayAhead(screen, 4);

		// Calendar months count from zero, hence the plus one. No zero padding is added, to match
		// the header text expected.
		final String date = lessonDay.get(Calendar.YEAR) + "-" + (lessonDay.get(Calendar.MONTH) + 1) + "-" + lessonDay.get(Calendar.DAY_OF_MONTH);
		Screens.idleUntil("the lesson is listed", () -> lessons.getAdapter().getCount() > 0);
		assertEquals(date, ((TextView) screen.findViewById(R.id.clickDateTxtId)).getText().toString());
		ListAdapter adapter = lessons.getAdapter();
		assertEquals(1, adapter.getCount());
		Map<String, Object> lesson = (Map<String, Object>) adapter.getItem(0);
		assertEquals("SC5001", String.valueOf(lesson.get("subjectsClassID")));
		assertTrue(View.VISIBLE != screen.findViewById(R.id.loadFailViewId).getVisibility());

		// the lesson opens its class: the teacher's card and the classmates
		lessons.performItemClick(adapter.getView(0, null, lessons), 0, 0);
		ScheduleClassDetailActivity detail = Screens.started(ScheduleClassDetailActivity.class, "the class");
		final ViewGroup students = (ViewGroup) detail.findViewById(R.id.includeStudentId);
		Screens.idleUntil("the classmates", () -> ((ViewGroup) students.findViewById(R.id.cardContentId)).getChildCount() > 0);
		// The card title must count two pupils, matching the two rows in the card.
		assertEquals("学生概况  总2人", ((TextView) students.findViewById(R.id.cardTitleId)).getText().toString());
		assertEquals(2, ((ViewGroup) students.findViewById(R.id.cardContentId)).getChildCount());
	}

	@Test
	public void theCourseListShowsTheLessonsOfACourse() throws Exception {
		Screens.signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaveMainActivity.class);
		intent.putExtra("calendarType", 2);
		LeaveMainActivity screen = Robolectric.buildActivity(LeaveMainActivity.class, intent).setup().get();
		screen.findViewById(R.id.courseSeeBtnId).performClick();
		// The course list is built from the intent LeaveMainActivity started, since Robolectric
		// records that start instead of launching the screen.
		CourseSeeActivity courses = Robolectric.buildActivity(CourseSeeActivity.class, Screens.nextStarted("the course list")).setup().visible().get();
		final ListView rows = (ListView) courses.findViewById(R.id.courseListViewId);
		Screens.idleUntil("the lessons of the first course", () -> rows.getAdapter().getCount() > 0);
		Map<?, ?> course = (Map<?, ?>) ((Spinner) courses.findViewById(R.id.courseSpinnerId)).getSelectedItem();
		// Every listed lesson's subjectsClassID must equal the courseNo of the course selected in
		// the spinner.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			assertEquals(course.get("courseNo"), ((Map<?, ?>) rows.getAdapter().getItem(i)).get("subjectsClassID"));
		}
	}

	@Test
	public void aParentTakesLeaveAndCancelsIt() throws Exception {
		Screens.signIn();
		LeaveMainActivity screen = Robolectric.buildActivity(LeaveMainActivity.class).setup().visible().get();
		tapDayAhead(screen, 4);
		// Runs the main-thread work queued by the tap before the leave button is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		screen.findViewById(R.id.wantoleave_button).performClick();

		LeaveReasonActivity reason = Screens.started(LeaveReasonActivity.class, "the leave form");
		final ListView canLeave = (ListView) reason.findViewById(R.id.leave_reason_listView);
		Screens.idleUntil("the day's lessons", () -> canLeave.getAdapter().getCount() > 0);
		((CheckBox) reason.findViewById(R.id.leave_reason_main_checkBox)).setChecked(true);
		((EditText) reason.findViewById(R.id.leave_reason_main_editText)).setText("发烧请假");
		reason.findViewById(R.id.leave_reason_main_submit).performClick();
		LeaveRecordActivity records = Screens.started(LeaveRecordActivity.class, "the leave records");
		// checkInState "3" and the remark mark lecture 4 of SC5001 as on leave in the stored
		// record.
		assertEquals("3", lesson("SC5001", "4").get("checkInState"));
		assertEquals("发烧请假", lesson("SC5001", "4").get("remark"));

		final ListView list = ((PullDownView) records.findViewById(R.id.leave_record_listview)).getListView();
		// Waits for a data row beyond the list's header and footer views; the cancel button of
		// that first data row is clicked next.
		Screens.idleUntil("the record", () -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.leave_record_cansol).performClick();
		LeaveRecordDetailActivity detail = Screens.started(LeaveRecordDetailActivity.class, "the record's detail");
		final ListView leaveLessons = (ListView) detail.findViewById(R.id.leave_detail_listView);
		Screens.idleUntil("the record's lessons", () -> leaveLessons.getAdapter().getCount() > 0);
		((EditText) detail.findViewById(R.id.leave_detail_liyou_dt2)).setText("已经退烧");
		detail.findViewById(R.id.leave_detail_main_submit).performClick();
		assertEquals(LeaveRecordActivity.class.getName(), Screens.nextStarted("back to the records").getComponent().getClassName());
		// After the cancellation, the lesson's stored checkInState is back to "0".
		assertEquals("0", lesson("SC5001", "4").get("checkInState"));
	}

	@Test
	public void theChildChosenInTheCourseListTakesTheLeave() throws Exception {
		Screens.signIn();
		LeaveMainActivity screen = Robolectric.buildActivity(LeaveMainActivity.class).setup().visible().get();
		TextView child = (TextView) screen.findViewById(R.id.title_bar_spinner_tvs);
		// Which child the screen shows first depends on the stored data, so the test reads the
		// title and picks the other child with its id and student number.
		boolean first = "李小明".equals(child.getText().toString());
		String otherId = first ? "S2002" : "S2001";
		String otherName = first ? "李小红" : "李小明";
		String otherStms = first ? "ST2002" : "ST2001";
		// the course list switches to the other child and hands the choice back
		screen.findViewById(R.id.courseSeeBtnId).performClick();
		Intent courseSee = Screens.nextStarted("the course list");
		CourseSeeActivity courses = Robolectric.buildActivity(CourseSeeActivity.class, courseSee).setup().visible().get();
		// Calls the list's item handler directly with the other child, passing null as the view.
		courses.onItemClick(new SpinnerEntity(otherId, otherName), null);
		courses.onBackPressed();
		// Robolectric doesn't route results between activities, so the course list's result code
		// and intent are handed to the main screen by hand.
		shadowOf(screen).receiveResult(courseSee, shadowOf(courses).getResultCode(), shadowOf(courses).getResultIntent());
		assertEquals(otherName, child.getText().toString());

		screen.findViewById(R.id.wantoleave_button).performClick();
		Intent form = Screens.nextStarted("the leave form");
		assertEquals(LeaveReasonActivity.class.getName(), form.getComponent().getClassName());
		// The leave form intent must carry the switched child's ids, not those of the child shown
		// first.
		assertEquals(otherId, form.getStringExtra("bizMemberId"));
		assertEquals(otherStms, form.getStringExtra("stmsStudentId"));
	}

	@Test
	public void theOtherChildPickedInTheRecordsCancelsItsOwnLeave() throws Exception {
		Screens.signIn();
		LeaveMainActivity screen = Robolectric.buildActivity(LeaveMainActivity.class).setup().visible().get();
		boolean first = "李小明".equals(((TextView) screen.findViewById(R.id.title_bar_spinner_tvs)).getText().toString());
		String otherName = first ? "李小红" : "李小明";
		// The class and lecture chosen depend on which child is the other one.
		String otherClass = first ? "SC5003" : "SC5001";
		String otherLecture = first ? "2" : "4";
		// the other child has leave for a lesson to come
		List<Map<String, Object>> lessons = StandIns.start().records("lessons");
		// Marks that lesson as on leave and cancellable, then writes the whole list back.
		for (Map<String, Object> r : lessons) {
			if (otherClass.equals(r.get("subjectsClassID")) && otherLecture.equals(r.get("lectureCount"))) {
				r.put("checkInState", "3");
				r.put("canCancel", true);
				r.put("remark", "感冒");
			}
		}
		StandIns.start().records("lessons", lessons);

		screen.findViewById(R.id.leave_record_button).performClick();
		LeaveRecordActivity records = Screens.started(LeaveRecordActivity.class, "the leave records");
		shadowOf(Looper.getMainLooper()).idle();
		records.findViewById(R.id.title_bar_spinner_tvs).performClick();
		// The child picker opens as a popup window, so its ListView is looked up inside the
		// popup's content view.
		ListView children = Screens.first(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
		// Clicks each row whose value is the other child's name. The loop doesn't stop after a
		// match, so a name listed twice is clicked twice.
		for (int i = 0; i < children.getAdapter().getCount(); i++) {
			if (otherName.equals(((SpinnerEntity) children.getAdapter().getItem(i)).getItemValue())) {
				children.performItemClick(null, i, i);
			}
		}
		final ListView list = ((PullDownView) records.findViewById(R.id.leave_record_listview)).getListView();
		Screens.idleUntil("the other child's record", () -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.leave_record_cansol).performClick();
		LeaveRecordDetailActivity detail = Screens.started(LeaveRecordDetailActivity.class, "the record's detail");
		final ListView leaveLessons = (ListView) detail.findViewById(R.id.leave_detail_listView);
		Screens.idleUntil("the record's lessons", () -> leaveLessons.getAdapter().getCount() > 0);
		((EditText) detail.findViewById(R.id.leave_detail_liyou_dt2)).setText("已经好了");
		detail.findViewById(R.id.leave_detail_main_submit).performClick();
		// The cancellation is confirmed only by polling the stored lesson until its state is "0".
		Screens.idleUntil("the leave is cancelled", () -> "0".equals(lesson(otherClass, otherLecture).get("checkInState")));
	}

	/**
	 * Finds the stored lesson by class and lecture count; when none matches, it throws an
	 * AssertionError naming both.
	 */
	private static Map<String, Object> lesson(String classNo, String lecture) {
		for (Map<String, Object> r : StandIns.start().records("lessons")) {
			if (classNo.equals(r.get("subjectsClassID")) && lecture.equals(r.get("lectureCount"))) {
				return r;
			}
		}
		throw new AssertionError(classNo + " " + lecture);
	}

	/** Waits for the month to load and taps the day so many days after today. */
	@SuppressWarnings("unchecked")
	static Calendar tapDayAhead(LeaveMainActivity screen, int days) throws Exception {
		CalendarViewPager pager = (CalendarViewPager) screen.findViewById(R.id.monthViewPagerId);
		final CalendarView month = ((CalendarViewPagerAdapter<CalendarView>) pager.getAdapter()).getCurView(pager.getCurrentItem());
		// allScheduleData is a static field of LeaveMainActivity. The tap waits until it is
		// non-empty and the month view has a width, because each cell's position is derived from
		// that width.
		Screens.idleUntil("the month is laid out and loaded", () -> month.getWidth() > 0 && !LeaveMainActivity.allScheduleData.isEmpty());
		Calendar lessonDay = Calendar.getInstance();
		lessonDay.add(Calendar.DAY_OF_MONTH, days);
		Calendar firstShown = Calendar.getInstance();
		firstShown.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so (dow + 5) % 7 counts the days
		// since Monday. A month starting on Wednesday (4) steps back 2 days to the Monday that
		// opens the grid, and one starting on Sunday (1) steps back 6.
		firstShown.add(Calendar.DAY_OF_MONTH, -((firstShown.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		firstShown.set(Calendar.HOUR_OF_DAY, 0);
		Calendar day = (Calendar) lessonDay.clone();
		// Measuring from midnight on the grid's first day to noon on the target day keeps the
		// integer division by 24 hours from dropping a day when a clock change shortens the span
		// by an hour.
		day.set(Calendar.HOUR_OF_DAY, 12);
		int index = (int) ((day.getTimeInMillis() - firstShown.getTimeInMillis()) / (24L * 3600 * 1000));
		float cell = month.getWidth() / 7f;
		// The column is index mod 7 and the row index div 7, tapped at the cell's centre. Rows are
		// taken to be as tall as a column is wide. For example, index 10 gives column 3 and row 1,
		// so the tap lands at 3.5 and 1.5 cell widths.
		tap(month, (index % 7 + 0.5f) * cell, (index / 7 + 0.5f) * cell);
		return lessonDay;
	}

	/**
	 * Sends a down and an up at the same point, the up 50 ms after the down, as one tap.
	 */
	private static void tap(View v, float x, float y) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
