/*
 * Drives the homework flow from the course list to one lecture's materials and a handout download,
 * against the stub servers started by StandIns. The course click is checked through the intent it
 * starts, and that intent is then used to build the next screen by hand. That screen hosts tabs
 * through a LocalActivityManager, so the lecture list is read from the tab activity it holds. The
 * download is confirmed on the server by a materialLogs record and on the device by a non-empty
 * file on external storage.
 */
package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ExpandableListView;

import com.zy.fmc.Screens;
import com.zy2.fmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.Map;

import stubserver.StandIns;

/**
 * A parent opens the child's homework, picks a course, and its lectures list their materials;
 * tapping a handout downloads it to the phone and the school counts the download.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationViewMainActivity2Test {

	@Test
	public void aHandoutOfALectureIsDownloaded() throws Exception {
		// The handle is kept so the records stored by the servers can be read later.
		final StandIns servers = StandIns.start();
		Screens.signIn();
		OperationViewMainActivity2 main = Robolectric.buildActivity(OperationViewMainActivity2.class).setup().visible().get();
		final ExpandableListView courses = (ExpandableListView) main.findViewById(R.id.homework2_expandablelist);
		// More than one item means the child's group header and at least one course row are both
		// shown.
		Screens.idleUntil("the courses", () -> courses.getExpandableListAdapter() != null && courses.getCount() > 1);
		// group 0 is 李小明, expanded; row 1 is his first course
		courses.performItemClick(courses.getChildAt(1), 1, 1);
		// Clicking row 1, the first course under the expanded group, must start the next screen
		// with course number 5001.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals("5001", next.getStringExtra("courseNo"));
		OperationViewMainMoreActivity more = Robolectric.buildActivity(OperationViewMainMoreActivity.class, next).setup().visible().get();
		// The tab activity is looked up by its id in the host's LocalActivityManager.
		TaskHomeWorkMoreActivity tab = (TaskHomeWorkMoreActivity) more.getLocalActivityManager().getActivity("homework_main_one");
		final ExpandableListView lectures = (ExpandableListView) tab.findViewById(R.id.taskhome_more_expandablelist);
		Screens.idleUntil("the lectures", () -> lectures.getExpandableListAdapter() != null);
		assertEquals(2, lectures.getExpandableListAdapter().getGroupCount());
		lectures.expandGroup(0);
		// Materials appear only after the group is expanded and its children are loaded; the wait
		// finds one by its visible name.
		Screens.idleUntil("the lecture's materials", () -> Screens.withText(lectures, "第2讲课后练习") != null);

		Screens.withText(lectures, "第2讲讲义.pdf").performClick();
		// The server logs the download with the material id and the child's member id.
		Screens.idleUntil("the download is counted", () -> !servers.records("materialLogs").isEmpty());
		List<Map<String, Object>> logs = servers.records("materialLogs");
		assertEquals("AT1", logs.get(0).get("aId"));
		assertEquals("S2001", logs.get(0).get("bizMemberId"));
		// The handout must land under fmc on external storage with a non-zero length.
		File handout = new File(Environment.getExternalStorageDirectory(), "fmc/lecture2.pdf");
		assertTrue(handout.length() > 0);
	}
}
