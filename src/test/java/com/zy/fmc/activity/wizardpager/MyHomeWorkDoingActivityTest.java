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
 * answer and submits it; the school keeps the answer and the homework's result page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MyHomeWorkDoingActivityTest {

	@Test
	public void anObjectiveHomeworkIsDoneAndItsResultShown() throws Exception {
		final StandIns servers = StandIns.start();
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
		Screens.idleUntil("the question", () -> Screens.withText(homework.getWindow().getDecorView(), "B") != null);
		((RadioButton) Screens.withText(homework.getWindow().getDecorView(), "B")).setChecked(true);
		Button submit = (Button) homework.findViewById(R.id.myhomework_doing_nextview_button);
		assertEquals("提交", submit.getText().toString());
		submit.performClick();
		Screens.idleUntil("the result page", () -> homework.isFinishing());

		Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HtmlWebViewButtonActivity.class.getName(), result.getComponent().getClassName());
		assertTrue(result.getStringExtra("URL").contains("/lectureTestOnline/toTestResult?bizMemberId=S2002"));
		List<Map<String, Object>> results = servers.records("examResults");
		Map<String, Object> stored = results.get(results.size() - 1);
		assertEquals("E9003", stored.get("examId"));
		assertEquals("B", ((Map<?, ?>) ((List<?>) stored.get("testData")).get(0)).get("studentAnswer"));
	}
}
