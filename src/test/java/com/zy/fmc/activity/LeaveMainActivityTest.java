package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.fmc.Screens;
import com.zy.fmc.calendar.widget.CalendarView;
import com.zy.fmc.calendar.widget.CalendarViewPager;
import com.zy.fmc.calendar.widget.CalendarViewPagerAdapter;
import com.zy2.fmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * J09: a parent opens the child's timetable; the month calendar loads the lessons around this
 * month, and tapping a day with a lesson lists it under the calendar.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaveMainActivityTest {

	@Test
	@SuppressWarnings("unchecked")
	public void aDayWithALessonListsIt() throws Exception {
		Screens.signIn(RuntimeEnvironment.getApplication(), "wangli", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaveMainActivity.class);
		intent.putExtra("calendarType", 2);
		final LeaveMainActivity screen = Robolectric.buildActivity(LeaveMainActivity.class, intent).setup().visible().get();
		final ListView lessons = (ListView) screen.findViewById(R.id.contentListId);
		CalendarViewPager pager = (CalendarViewPager) screen.findViewById(R.id.monthViewPagerId);
		final CalendarView month = ((CalendarViewPagerAdapter<CalendarView>) pager.getAdapter()).getCurView(pager.getCurrentItem());
		Screens.idleUntil("the month is laid out and loaded", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return month.getWidth() > 0 && !LeaveMainActivity.allScheduleData.isEmpty();
			}
		});

		// the stand-in's first lesson after today is four days on
		Calendar lessonDay = Calendar.getInstance();
		lessonDay.add(Calendar.DAY_OF_MONTH, 4);
		Calendar firstShown = Calendar.getInstance();
		firstShown.set(Calendar.DAY_OF_MONTH, 1);
		firstShown.add(Calendar.DAY_OF_MONTH, -((firstShown.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		firstShown.set(Calendar.HOUR_OF_DAY, 0);
		Calendar day = (Calendar) lessonDay.clone();
		day.set(Calendar.HOUR_OF_DAY, 12);
		int index = (int) ((day.getTimeInMillis() - firstShown.getTimeInMillis()) / (24L * 3600 * 1000));
		float cell = month.getWidth() / 7f;
		tap(month, (index % 7 + 0.5f) * cell, (index / 7 + 0.5f) * cell);

		final String date = lessonDay.get(Calendar.YEAR) + "-" + (lessonDay.get(Calendar.MONTH) + 1) + "-" + lessonDay.get(Calendar.DAY_OF_MONTH);
		Screens.idleUntil("the lesson is listed", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return lessons.getAdapter().getCount() > 0;
			}
		});
		assertEquals(date, ((TextView) screen.findViewById(R.id.clickDateTxtId)).getText().toString());
		ListAdapter adapter = lessons.getAdapter();
		assertEquals(1, adapter.getCount());
		Map<String, Object> lesson = (Map<String, Object>) adapter.getItem(0);
		assertEquals("SC5001", String.valueOf(lesson.get("subjectsClassID")));
		assertTrue(View.VISIBLE != screen.findViewById(R.id.loadFailViewId).getVisibility());
	}

	private static void tap(View v, float x, float y) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
