package com.zy.fmc.activity.wizardpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RadioButton;

import com.zy.fmc.Screens;
import com.zy.fmc.activity.HtmlWebViewButtonActivity;
import com.zy.fmc.activity.OperationViewMainMoreActivity;
import com.zy.fmc.activity.TaskHomeWorkMoreActivity;
import com.zy2.fmc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StandIns;

/**
 * From her course's lecture list, 李小红 opens an objective homework not yet done, chooses an
 * answer (or leaves it blank and confirms) and submits it; the result page opens, and its analysis
 * shows her answer beside the right one, marked right or wrong.
 */
@RunWith(RobolectricTestRunner.class)
public class MyHomeWorkDoingActivityTest {

	@After
	public void restore() {
		// Both tests submit answers, so the homework is set back to not done after each one.
		StandIns.start().reset(); // the homework not done, for the tests that follow
	}

	@Test
	public void anObjectiveHomeworkIsDoneAndItsResultShown() throws Exception {
		MyHomeWorkDoingActivity analysis = doHomework("B"); // the key
		Screens.idleUntil("the analysis", () -> Screens.withText(analysis.getWindow().getDecorView(), "你的答案: B\n正确答案: B") != null);
		// The right answer colours question 1's slot #7fe2fc; a wrong one, #ff9191, as below.
		assertEquals(Color.parseColor("#7fe2fc"), slotColour(analysis));
	}

	@Test
	public void aQuestionLeftBlankIsMarkedWrong() throws Exception {
		MyHomeWorkDoingActivity analysis = doHomework(null);
		// The blank answer shows as nothing after "你的答案: ".
		Screens.idleUntil("the analysis", () -> Screens.withText(analysis.getWindow().getDecorView(), "你的答案: \n正确答案: B") != null);
		assertEquals(Color.parseColor("#ff9191"), slotColour(analysis));
	}

	private static int slotColour(MyHomeWorkDoingActivity analysis) {
		// Only works while the slot's background is a plain ColorDrawable.
		return ((ColorDrawable) analysis.findViewById(R.id.myhomework_textview_number_1).getBackground()).getColor();
	}

	/** Opens 李小红's homework, answers its one question (null: leaves it blank), submits it and opens the analysis. */
	private static MyHomeWorkDoingActivity doHomework(String answer) throws Exception {
		// Reset here as well, so a test does not depend on the order it runs in.
		StandIns.start().reset(); // the homework not yet done
		Screens.signIn();
		// the course as the homework list hands it on
		Intent course = new Intent(RuntimeEnvironment.getApplication(), OperationViewMainMoreActivity.class);
		course.putExtra("studentName", "李小红");
		course.putExtra("studentMemberId", "S2002");
		course.putExtra("courseNo", "SC5003");
		course.putExtra("topCourseNo", "13");
		course.putExtra("classTypeNo", "1");
		course.putExtra("gradeCode", "一年级");
		course.putExtra("bizSubjectId", "13");
		course.putExtra("semesterNo", "2024");
		OperationViewMainMoreActivity more = Robolectric.buildActivity(OperationViewMainMoreActivity.class, course).setup().visible().get();
		// The homework tab is a child activity, looked up by the id "homework_main_one".
		TaskHomeWorkMoreActivity tab = (TaskHomeWorkMoreActivity) more.getLocalActivityManager().getActivity("homework_main_one");
		final ExpandableListView lectures = (ExpandableListView) tab.findViewById(R.id.taskhome_more_expandablelist);
		Screens.idleUntil("the lecture's homework", () -> {
			// The adapter appears only after loading, so the first group is expanded inside the
			// wait, once there is one.
			if (lectures.getExpandableListAdapter() != null && !lectures.isGroupExpanded(0)) {
				lectures.expandGroup(0);
			}
			return Screens.withText(lectures, "拼音练习") != null;
		});
		Screens.withText(lectures, "拼音练习").performClick();
		Intent doing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

		final MyHomeWorkDoingActivity homework = Robolectric.buildActivity(MyHomeWorkDoingActivity.class, doing).setup().visible().get();
		// Option "A" showing means the question has loaded.
		Screens.idleUntil("the question", () -> Screens.withText(homework.getWindow().getDecorView(), "A") != null);
		if (answer != null) {
			((RadioButton) Screens.withText(homework.getWindow().getDecorView(), answer)).setChecked(true);
		}
		Button submit = (Button) homework.findViewById(R.id.myhomework_doing_nextview_button);
		assertEquals("提交", submit.getText().toString());
		submit.performClick();
		// Submitting with a blank answer opens the "还有题目未完成" warning; its positive button submits
		// anyway.
		if (answer == null) {
			Screens.idleUntil("还有题目未完成", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		// The doing screen finishes once submitted; only then is the result page's intent read.
		Screens.idleUntil("the result page", () -> homework.isFinishing());

		Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HtmlWebViewButtonActivity.class.getName(), result.getComponent().getClassName());
		// The result page must be for student S2002.
		assertTrue(result.getStringExtra("URL").contains("/lectureTestOnline/toTestResult?bizMemberId=S2002"));
		// the result page's button opens the analysis of these answers
		HtmlWebViewButtonActivity page = Robolectric.buildActivity(HtmlWebViewButtonActivity.class, result).setup().get();
		page.findViewById(R.id.htmlwebview_finish_button).performClick();
		// The analysis is the same doing screen, built from the intent the result page's button
		// starts.
		return Robolectric.buildActivity(MyHomeWorkDoingActivity.class, shadowOf(page).getNextStartedActivity()).setup().visible().get();
	}
}
