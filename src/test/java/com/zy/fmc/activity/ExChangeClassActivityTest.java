/*
 * Walks the class-change flows against the StandIns transfers records. The ordinary flow picks a
 * lecture from a grid and moves it to the first listed class. It then finds the move in the record
 * list and cancels it from its detail. The 大语文 flow goes through its own lecture list and class
 * list instead. Both flows use openFirstClass and moveTo, which assert the expected class numbers
 * before tapping, and the After hook resets the records because each test adds a transfer.
 */
package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.fmc.Screens;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy2.fmc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import stubserver.StandIns;

/**
 * A parent moves one lecture of the child's class to the same lecture of another class of the
 * campus, finds the move in the records and cancels it; a "大语文" class goes through its own
 * screens to a lecture of another class.
 */
@RunWith(RobolectricTestRunner.class)
public class ExChangeClassActivityTest {

	@After
	public void freshRecords() {
		StandIns.start().reset();
	}

	@Test
	public void aParentMovesALectureToAnotherClass() throws Exception {
		Screens.signIn();
		ExChangeClassActivity exchange = openFirstClass("SC5001");
		ExChangeClassInsidepageActivity lectures = Screens.started(ExChangeClassInsidepageActivity.class, "the lectures");
		final GridView grid = (GridView) lectures.findViewById(R.id.exchange_insidepage_gridView);
		// The adapter is set only when the lectures load, so both its presence and a nonzero count
		// are awaited.
		Screens.idleUntil("the lectures", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		// the fourth lecture, four days on
		int fourth = -1;
		// Finds the item whose lectureCount is 4; the last match is kept.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if ("4".equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("lectureCount"))) {
				fourth = i;
			}
		}
		grid.performItemClick(null, fourth, fourth);
		final ExChangeCallInClassActivity callIn = Screens.started(ExChangeCallInClassActivity.class, "the classes to move to");
		moveTo(callIn, "SC5101");
		// moved() finds the stored transfer by its source lecture 4.
		assertEquals("SC5101", moved().get("targetSubjectClassNo"));

		// the record lists the move, and its detail cancels it
		exchange.findViewById(R.id.exchange_class_activity_button).performClick();
		ExChangeClassRecordActivity records = Screens.started(ExChangeClassRecordActivity.class, "the moves");
		final ListView moves = (ListView) records.findViewById(R.id.exchange_class_record_listview);
		// Two moves are expected: the one just made and one already held in the records.
		Screens.idleUntil("the moves", () -> moves.getAdapter().getCount() == 2);
		// The row order is not fixed, so the new move is chosen by its source lecture 4: index 0
		// if that row holds it, else 1.
		int latest = "4".equals(((Map<?, ?>) moves.getAdapter().getItem(0)).get("sourceLesssionNO")) ? 0 : 1;
		moves.performItemClick(null, latest, latest);
		final ExChangeClassDetailActivity detail = Screens.started(ExChangeClassDetailActivity.class, "the move");
		// The detail fills after its look-up; a nonempty subject shows it has loaded.
		Screens.idleUntil("the move's detail", () -> ((TextView) detail.findViewById(R.id.detail_class_2_textview_subject)).length() > 0);
		detail.findViewById(R.id.detail_exchange_class_activity_button).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The detail finishing is taken as the sign that the cancel went through.
		Screens.idleUntil("the move is cancelled", () -> detail.isFinishing());
		assertEquals("已取消", moved().get("status"));
	}

	@Test
	public void aParentSwitchesAGreatChineseLecture() throws Exception {
		Screens.signIn();
		// the parent chose 李小红 last time
		FrameworkApplication.setUserDefaultMemberId("S2002");
		openFirstClass("SC5003");
		ExChangeClassGreatChineseActivity lectures = Screens.started(ExChangeClassGreatChineseActivity.class, "the lectures");
		final ListView list = (ListView) lectures.findViewById(R.id.exchange_greatchinese_listview);
		Screens.idleUntil("the lectures", () -> list.getAdapter().getCount() > 0);
		int second = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if ("2".equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("lectureCount"))) {
				second = i;
			}
		}
		list.performItemClick(null, second, second);
		final ExCallInGreatChineseActivity callIn = Screens.started(ExCallInGreatChineseActivity.class, "the classes to move to");
		moveTo(callIn, "SC5103");
		// Index 1, because the records already hold one transfer before this move.
		Map<String, Object> move = StandIns.start().records("transfers").get(1);
		assertEquals("SC5103", move.get("targetSubjectClassNo"));
		assertEquals("2", move.get("targetLesssionNO"));
		// Stored fields are compared as strings, so the flag is checked as the text true.
		assertEquals("true", move.get("isDYW"));
	}

	/** Opens the class change screen and taps its first class, which must be classNo. */
	private static ExChangeClassActivity openFirstClass(String classNo) throws Exception {
		ExChangeClassActivity exchange = Robolectric.buildActivity(ExChangeClassActivity.class).setup().get();
		ExpandableListView classes = (ExpandableListView) exchange.findViewById(R.id.exchange_expandablelist);
		Screens.idleUntil("the classes", () -> classes.getExpandableListAdapter() != null);
		ExpandableListAdapter adapter = classes.getExpandableListAdapter();
		assertEquals(classNo, ((Map<?, ?>) adapter.getChild(0, 0)).get("subjectClassNo"));
		// performItemClick needs the flat list position, derived here from the packed position of
		// group 0, child 0.
		int flat = classes.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
		classes.performItemClick(adapter.getChildView(0, 0, false, null, classes), flat, adapter.getChildId(0, 0));
		return exchange;
	}

	/** Picks the first class to move to (classNo) and confirms; the screen closes once the school has answered. */
	private static void moveTo(Activity callIn, String classNo) throws Exception {
		ListView targets = (ListView) callIn.findViewById(R.id.callin_class_listview);
		Screens.idleUntil("the classes to move to", () -> targets.getAdapter().getCount() > 0);
		assertEquals(classNo, ((Map<?, ?>) targets.getAdapter().getItem(0)).get("subjectClassNo"));
		// The tap opens a confirmation dialog whose positive button sends the move.
		targets.performItemClick(null, 0, 0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idleUntil("the move is stored", () -> callIn.isFinishing());
	}

	/** The stored move of the fourth lecture. */
	private static Map<String, Object> moved() {
		for (Map<String, Object> t : StandIns.start().records("transfers")) {
			if ("4".equals(t.get("sourceLesssionNO"))) {
				return t;
			}
		}
		return null;
	}
}
