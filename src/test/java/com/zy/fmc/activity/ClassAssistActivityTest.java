package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zy.fmc.Screens;
import com.zy2.fmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * A parent sees the child's classes and one-to-one subjects with their last attendance, and a
 * class opens the attendance of each of its lessons.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassAssistActivityTest {

	@Test
	public void aParentReadsTheAttendance() throws Exception {
		Screens.signIn();
		ClassAssistActivity assist = Robolectric.buildActivity(ClassAssistActivity.class).setup().get();
		final ListView classes = (ListView) assist.findViewById(R.id.class_assist_listview);
		// The adapter only fills once the app's background call returns, so counting before this
		// wait would see zero rows.
		Screens.idleUntil("the classes", () -> classes.getAdapter().getCount() > 0);
		// two classes and one one-to-one subject
		assertEquals(3, classes.getAdapter().getCount());
		// Holds the position of the row whose VIP_OR_STMS is "VIP"; the loop checks every row and
		// stays at -1 if none matches.
		int vip = -1;
		for (int i = 0; i < 3; i++) {
			if ("VIP".equals(((Map<?, ?>) classes.getAdapter().getItem(i)).get("VIP_OR_STMS"))) {
				vip = i;
			}
		}
		// Passes no row view, so the position and id alone pick the row.
		classes.performItemClick(null, vip, vip);
		assertEquals(OneToOneClassDetailActivity.class.getName(), Screens.nextStarted("the subject's lessons").getComponent().getClassName());

		// With one VIP row, the first class row is 1 when VIP is at 0 and 0 otherwise; for example
		// vip = 2 gives stms = 0.
		int stms = vip == 0 ? 1 : 0;
		assertEquals("SC5001", ((Map<?, ?>) classes.getAdapter().getItem(stms)).get("subjectsClassID"));
		classes.performItemClick(null, stms, stms);
		ClassAssistDetailActivity detail = Screens.started(ClassAssistDetailActivity.class, "the class's attendance");
		final ListView lessons = (ListView) detail.findViewById(R.id.class_assist_detail_listview);
		Screens.idleUntil("the lessons", () -> lessons.getAdapter().getCount() > 0);
		assertEquals(3, lessons.getAdapter().getCount());
	}

	/** A filter of the class's attendance keeps its own label and summary. */
	@Test
	public void aFilterKeepsItsLabelAndSummary() throws Exception {
		Screens.signIn();
		ClassAssistActivity assist = Robolectric.buildActivity(ClassAssistActivity.class).setup().get();
		final ListView classes = (ListView) assist.findViewById(R.id.class_assist_listview);
		Screens.idleUntil("the classes", () -> classes.getAdapter().getCount() > 0);
		int stms = -1;
		for (int i = 0; i < classes.getAdapter().getCount(); i++) {
			if ("SC5001".equals(((Map<?, ?>) classes.getAdapter().getItem(i)).get("subjectsClassID"))) {
				stms = i;
			}
		}
		classes.performItemClick(null, stms, stms);
		ClassAssistDetailActivity detail = Screens.started(ClassAssistDetailActivity.class, "the class's attendance");
		final ListView lessons = (ListView) detail.findViewById(R.id.class_assist_detail_listview);
		Screens.idleUntil("the lessons", () -> lessons.getAdapter().getCount() > 0);

		TextView filter = (TextView) detail.findViewById(R.id.title_bar_spinner_tvs);
		filter.performClick();
		// Clicking the filter shows its choices in a popup, which the shadow application hands
		// back as the latest one.
		PopupWindow choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = (ListView) choices.getContentView();
		// 未考勤: the two lessons still to come
		items.performItemClick(null, 3, 3);
		// Idles the looper so the filtered rows and the new labels are in place before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, lessons.getAdapter().getCount());
		assertEquals("未考勤", filter.getText().toString());
		assertEquals("剩余:2课时", ((TextView) detail.findViewById(R.id.class_assist_title_textView)).getText().toString());
	}
}
