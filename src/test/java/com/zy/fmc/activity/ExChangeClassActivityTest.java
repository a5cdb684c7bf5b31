package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StandIns;

/**
 * J16: a parent moves one lecture of the child's class to the same lecture of another class of the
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
		Screens.signIn(RuntimeEnvironment.getApplication(), "wangli", "123456");
		ExChangeClassActivity exchange = Robolectric.buildActivity(ExChangeClassActivity.class).setup().get();
		final ExpandableListView classes = (ExpandableListView) exchange.findViewById(R.id.exchange_expandablelist);
		Screens.idleUntil("the classes", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return classes.getExpandableListAdapter() != null;
			}
		});
		ExpandableListAdapter adapter = classes.getExpandableListAdapter();
		assertEquals("SC5001", ((Map<?, ?>) adapter.getChild(0, 0)).get("subjectClassNo"));
		View row = adapter.getChildView(0, 0, false, null, classes);
		int flat = classes.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
		classes.performItemClick(row, flat, adapter.getChildId(0, 0));
		ExChangeClassInsidepageActivity lectures = Robolectric.buildActivity(ExChangeClassInsidepageActivity.class, Screens.nextStarted("the lectures")).setup().get();
		final GridView grid = (GridView) lectures.findViewById(R.id.exchange_insidepage_gridView);
		Screens.idleUntil("the lectures", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
			}
		});
		// the fourth lecture, four days on
		int fourth = -1;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if ("4".equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("lectureCount"))) {
				fourth = i;
			}
		}
		grid.performItemClick(null, fourth, fourth);
		final ExChangeCallInClassActivity callIn = Robolectric.buildActivity(ExChangeCallInClassActivity.class, Screens.nextStarted("the classes to move to")).setup().get();
		final ListView targets = (ListView) callIn.findViewById(R.id.callin_class_listview);
		Screens.idleUntil("the classes to move to", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return targets.getAdapter().getCount() > 0;
			}
		});
		assertEquals("SC5101", ((Map<?, ?>) targets.getAdapter().getItem(0)).get("subjectClassNo"));
		targets.performItemClick(null, 0, 0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the screen closes once the school has answered
		Screens.idleUntil("the move is stored", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return callIn.isFinishing();
			}
		});
		assertEquals("SC5101", moved().get("targetSubjectClassNo"));

		// the record lists the move, and its detail cancels it
		exchange.findViewById(R.id.exchange_class_activity_button).performClick();
		ExChangeClassRecordActivity records = Robolectric.buildActivity(ExChangeClassRecordActivity.class, Screens.nextStarted("the moves")).setup().get();
		final ListView moves = (ListView) records.findViewById(R.id.exchange_class_record_listview);
		Screens.idleUntil("the moves", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return moves.getAdapter().getCount() == 2;
			}
		});
		int latest = "4".equals(((Map<?, ?>) moves.getAdapter().getItem(0)).get("sourceLesssionNO")) ? 0 : 1;
		moves.performItemClick(null, latest, latest);
		final ExChangeClassDetailActivity detail = Robolectric.buildActivity(ExChangeClassDetailActivity.class, Screens.nextStarted("the move")).setup().get();
		Screens.idleUntil("the move's detail", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((TextView) detail.findViewById(R.id.detail_class_2_textview_subject)).length() > 0;
			}
		});
		detail.findViewById(R.id.detail_exchange_class_activity_button).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idleUntil("the move is cancelled", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.isFinishing();
			}
		});
		assertEquals("已取消", moved().get("status"));
	}

	@Test
	public void aParentSwitchesAGreatChineseLecture() throws Exception {
		Screens.signIn(RuntimeEnvironment.getApplication(), "wangli", "123456");
		// the parent chose 李小红 last time
		FrameworkApplication.setUserDefaultMemberId("S2002");
		ExChangeClassActivity exchange = Robolectric.buildActivity(ExChangeClassActivity.class).setup().get();
		final ExpandableListView classes = (ExpandableListView) exchange.findViewById(R.id.exchange_expandablelist);
		Screens.idleUntil("the classes", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return classes.getExpandableListAdapter() != null;
			}
		});
		ExpandableListAdapter adapter = classes.getExpandableListAdapter();
		assertEquals("SC5003", ((Map<?, ?>) adapter.getChild(0, 0)).get("subjectClassNo"));
		int flat = classes.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
		classes.performItemClick(adapter.getChildView(0, 0, false, null, classes), flat, adapter.getChildId(0, 0));
		ExChangeClassGreatChineseActivity lectures = Robolectric.buildActivity(ExChangeClassGreatChineseActivity.class, Screens.nextStarted("the lectures")).setup().get();
		final ListView list = (ListView) lectures.findViewById(R.id.exchange_greatchinese_listview);
		Screens.idleUntil("the lectures", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() > 0;
			}
		});
		int second = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if ("2".equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("lectureCount"))) {
				second = i;
			}
		}
		list.performItemClick(null, second, second);
		final ExCallInGreatChineseActivity callIn = Robolectric.buildActivity(ExCallInGreatChineseActivity.class, Screens.nextStarted("the classes to move to")).setup().get();
		final ListView targets = (ListView) callIn.findViewById(R.id.callin_class_listview);
		Screens.idleUntil("the classes to move to", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return targets.getAdapter().getCount() > 0;
			}
		});
		assertEquals("SC5103", ((Map<?, ?>) targets.getAdapter().getItem(0)).get("subjectClassNo"));
		targets.performItemClick(null, 0, 0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idleUntil("the move is stored", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return callIn.isFinishing();
			}
		});
		Map<String, Object> move = StandIns.start().records("transfers").get(1);
		assertEquals("SC5103", move.get("targetSubjectClassNo"));
		assertEquals("2", move.get("targetLesssionNO"));
		assertEquals("true", move.get("isDYW"));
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
