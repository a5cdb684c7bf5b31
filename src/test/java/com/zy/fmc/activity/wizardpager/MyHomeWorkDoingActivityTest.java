package com.zy.fmc.activity.wizardpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import java.util.List;
import java.util.Map;

import stubserver.StandIns;

/**
 * J19: from her course's lecture list, 李小红 opens an objective homework not yet done, chooses an
 * answer and submits it; the school marks the answer against the homework's key, the result page
 * opens, and its analysis shows her answer beside the right one.
 */
@RunWith(RobolectricTestRunner.class)
public class MyHomeWorkDoingActivityTest {

	@After
	public void restore() {
		StandIns.start().reset(); // the homework not done, for the tests that follow
	}

	@Test
	public void anObjectiveHomeworkIsDoneAndItsResultShown() throws Exception {
		final StandIns servers = StandIns.start();
		servers.reset(); // the homework not yet done
		Screens.signIn();
		// the course as the homework list hands it on (J17)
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
		TaskHomeWorkMoreActivity tab = (TaskHomeWorkMoreActivity) more.getLocalActivityManager().getActivity("homework_main_one");
		final ExpandableListView lectures = (ExpandableListView) tab.findViewById(R.id.taskhome_more_expandablelist);
		Screens.idleUntil("the lecture's homework", () -> {
			if (lectures.getExpandableListAdapter() != null && !lectures.isGroupExpanded(0)) {
				lectures.expandGroup(0);
			}
			return Screens.withText(lectures, "拼音练习") != null;
		});
		Screens.withText(lectures, "拼音练习").performClick();
		Intent doing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

		final MyHomeWorkDoingActivity homework = Robolectric.buildActivity(MyHomeWorkDoingActivity.class, doing).setup().visible().get();
		Screens.idleUntil("the question", () -> Screens.withText(homework.getWindow().getDecorView(), "A") != null);
		((RadioButton) Screens.withText(homework.getWindow().getDecorView(), "A")).setChecked(true); // the key is B
		Button submit = (Button) homework.findViewById(R.id.myhomework_doing_nextview_button);
		assertEquals("提交", submit.getText().toString());
		submit.performClick();
		Screens.idleUntil("the result page", () -> homework.isFinishing());

		Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HtmlWebViewButtonActivity.class.getName(), result.getComponent().getClassName());
		assertTrue(result.getStringExtra("URL").contains("/lectureTestOnline/toTestResult?bizMemberId=S2002"));
		// the mark the result page sums: nothing of the question's 10
		List<Map<String, Object>> answers = servers.records("examAnswers");
		Map<String, Object> marked = answers.get(answers.size() - 1);
		assertEquals("E9003 S2002 A", marked.get("examId") + " " + marked.get("bizMemberId") + " " + marked.get("answer"));
		assertEquals("0", marked.get("studentScore"));

		// the result page's button opens the analysis of these answers
		HtmlWebViewButtonActivity page = Robolectric.buildActivity(HtmlWebViewButtonActivity.class, result).setup().get();
		page.findViewById(R.id.htmlwebview_finish_button).performClick();
		final MyHomeWorkDoingActivity analysis = Robolectric.buildActivity(MyHomeWorkDoingActivity.class,
				shadowOf(page).getNextStartedActivity()).setup().visible().get();
		Screens.idleUntil("the analysis", () -> Screens.withText(analysis.getWindow().getDecorView(), "你的答案: A\n正确答案: B") != null);
	}
}
