package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zy.fmc.Screens;
import com.zy.fmc.jpushmessage.DialogueActivity;
import com.zy2.fmc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.StandIns;

/**
 * A parent reads a one-to-one lesson's feedback from the teacher and writes to the teacher,
 * and from a class's report entry reads the lectures of the class, a lecture opening its report
 * page.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassroomMainActivityTest {

	@After
	public void freshRecords() {
		StandIns.start().reset();
	}

	@Test
	public void aParentReadsTheFeedbackAndTheClassReports() throws Exception {
		Screens.signIn();
		ClassroomMainActivity tabs = Robolectric.buildActivity(ClassroomMainActivity.class).setup().visible().get();
		// The tabs host their screens as embedded activities, looked up by the id each tab was
		// started under.
		ClassroomFeedbackActivity oneToOne = (ClassroomFeedbackActivity) tabs.getLocalActivityManager().getActivity("classroom_main_onetoone");
		final ListView lessons = (ListView) oneToOne.findViewById(R.id.classroom_feedback_listview);
		Screens.idleUntil("the lessons with feedback", () -> lessons.getAdapter().getCount() > 0);
		lessons.performItemClick(null, 0, 0);
		ClassroomFeedbackDetailActivity feedback = Screens.started(ClassroomFeedbackDetailActivity.class, "the feedback");
		final TextView message = (TextView) feedback.findViewById(R.id.textView_bentangfankui);
		Screens.idleUntil("the teacher's words", () -> message.length() > 0);
		assertEquals("小明本节课认真听讲，分数应用题掌握较好，需加强计算准确度。", message.getText().toString());

		// the parent writes to the teacher from the feedback
		feedback.findViewById(R.id.button_toteacher).performClick();
		DialogueActivity chat = Screens.started(DialogueActivity.class, "the chat");
		View content = chat.findViewById(android.R.id.content);
		((EditText) first(content, EditText.class)).setText("刘老师好，小明的计算怎么练？");
		// Clicks the first Button found depth-first under the content view, taken as the send
		// button.
		first(content, Button.class).performClick();
		Screens.idleUntil("the message is sent", () -> !StandIns.start().records("teacherMessages").isEmpty());
		Map<String, Object> sent = StandIns.start().records("teacherMessages").get(0);
		assertEquals("T3001", sent.get("receiverId"));
		assertEquals("P1001", sent.get("senderId"));

		((RadioButton) tabs.findViewById(R.id.classroom_main_onetomeny)).setChecked(true);
		// Checking the radio button above brings up the class tab, which is then fetched by its
		// own id.
		ClassroomFeedbackMenyActivity classes = (ClassroomFeedbackMenyActivity) tabs.getLocalActivityManager().getActivity("classroom_main_onetomeny");
		final ExpandableListView periods = (ExpandableListView) classes.findViewById(R.id.cfm_expandablelist);
		Screens.idleUntil("the classes", () -> periods.getExpandableListAdapter() != null);
		ExpandableListAdapter adapter = periods.getExpandableListAdapter();
		// Builds the first child row of the first group straight from the adapter with no recycled
		// view, so the row's views and tags can be searched without the list laying it out.
		View row = adapter.getChildView(0, 0, false, null, periods);
		View entry = entry(row, "report_entry_type_class");
		assertNotNull(entry);
		entry.performClick();
		Intent next = Screens.nextStarted("the class's lectures");
		// The intent is built by hand here, since Screens.started would first compare the class
		// name.
		ClassroomFeedbackMenyMainDetailActivity lectures = Robolectric.buildActivity(ClassroomFeedbackMenyMainDetailActivity.class, next).setup().get();
		final ListView list = (ListView) lectures.findViewById(R.id.classroom_feedback_meny_main_listView);
		Screens.idleUntil("the lectures", () -> list.getAdapter().getCount() > 0);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Intent report = Screens.nextStarted("the lecture's report");
		assertEquals(HtmlWebViewActivity.class.getName(), report.getComponent().getClassName());
		assertEquals("BAOGAOSHU_ITEM", report.getStringExtra("WHAT"));
		// The exam id is carried inside the query string, set off by '&' on both sides.
		assertTrue(report.getStringExtra("URL").contains("&examId=E9001&"));
	}

	/** The first view of this class under v. */
	private static View first(View v, Class<? extends View> type) {
		// Checks the root itself before its children, so the search is depth-first in view order.
		if (type.isInstance(v)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = first(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The report entry of this type in a class row. */
	@SuppressWarnings("unchecked")
	private static View entry(View v, String type) {
		// A match needs a tag that is an array whose third item is a Map with a "type" equal to
		// the one asked for; a view without such a tag is passed over and its children are
		// searched.
		if (v.getTag() instanceof Object[] && ((Object[]) v.getTag())[2] instanceof Map
				&& type.equals(((Map<String, String>) ((Object[]) v.getTag())[2]).get("type"))) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = entry(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		// Null when no view in the subtree carries a matching tag, which the caller's
		// assertNotNull turns into a failure.
		return null;
	}
}
