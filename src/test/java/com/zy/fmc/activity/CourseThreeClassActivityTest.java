/*
 * Signs in as a second parent whose child has only a one-to-one course, switches the legacy
 * timetable to its course tab, and polls until the tab's heading shows the class-teacher line.
 */
package com.zy.fmc.activity;

import android.widget.RadioButton;
import android.widget.TextView;

import com.zy.fmc.Screens;
import com.zy2.fmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The legacy timetable's course tab for a child with a one-to-one course only: its class teacher. */
@RunWith(RobolectricTestRunner.class)
public class CourseThreeClassActivityTest {

	@Test
	public void aOneToOneCourseShowsItsClassTeacher() throws Exception {
		Screens.signIn(RuntimeEnvironment.getApplication(), "chengang", "654321");
		CourseSubjectActivity tabs = Robolectric.buildActivity(CourseSubjectActivity.class).setup().visible().get();
		((RadioButton) tabs.findViewById(R.id.course_class)).setChecked(true);
		CourseThreeClassActivity course = (CourseThreeClassActivity) tabs.getLocalActivityManager().getActivity("course_class");
		TextView head = (TextView) course.findViewById(R.id.course_3_class_textView);
		// The heading is filled after the course loads, so the test waits for the exact text
		// instead of asserting at once.
		Screens.idleUntil("the course", () -> "班主任:刘老师".equals(head.getText().toString()));
	}
}
