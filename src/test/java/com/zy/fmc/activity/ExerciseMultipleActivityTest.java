package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zy.fmc.Screens;
import com.zy2.fmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StandIns;

/**
 * J18: the child takes an in-class test with a time limit per question; each answer reaches the
 * school as it is given, and after the last one the report of this test opens, and its analysis
 * with each question's score.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseMultipleActivityTest {

	@Test
	public void anInClassTestIsAnsweredQuestionByQuestion() throws Exception {
		final StandIns servers = StandIns.start();
		Screens.signIn();
		// as the lecture list opens the test (J17)
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseMultipleActivity.class);
		intent.putExtra("lectureNo", "3");
		intent.putExtra("courseNo", "5001");
		intent.putExtra("courseName", "第3讲课堂小测");
		intent.putExtra("bizMemberId", "S2001");
		intent.putExtra("examType", "2");
		intent.putExtra("examId", "E9002");
		intent.putExtra("isCorrect", "0");
		intent.putExtra("answerLimitMode", "1");
		intent.putExtra("answerLimitTime", "600");
		final ExerciseMultipleActivity test = Robolectric.buildActivity(ExerciseMultipleActivity.class, intent).setup().visible().get();
		final View screen = test.findViewById(android.R.id.content);
		Screens.idleUntil("the first question", () -> Screens.withText(screen, "B") != null);
		((RadioButton) Screens.withText(screen, "B")).setChecked(true);
		test.findViewById(R.id.multiple_nextBtnId).performClick();
		Screens.idleUntil("the second question", () -> {
			Screens.drawFrame(test);
			return !answers(servers, "E9002").isEmpty() && Screens.first(screen, EditText.class) != null;
		});
		assertEquals("第2/2题", ((TextView) test.findViewById(R.id.emNumberTxtId)).getText().toString());
		Screens.first(screen, EditText.class).setText("1/3");
		test.findViewById(R.id.multiple_nextBtnId).performClick();
		Screens.idleUntil("the report", () -> test.isFinishing());

		Intent report = shadowOf(test).getNextStartedActivity();
		assertEquals(QtReportActivity.class.getName(), report.getComponent().getClassName());
		assertEquals("E9002", report.getStringExtra("examId"));
		List<Map<String, Object>> sent = answers(servers, "E9002");
		assertEquals(2, sent.size());
		assertEquals("[B]", String.valueOf(sent.get(0).get("answer")));
		assertEquals("[1/3]", String.valueOf(sent.get(1).get("answer")));

		QtReportActivity shown = Robolectric.buildActivity(QtReportActivity.class, report).setup().get();
		// the report of this pupil's test
		String url = shadowOf(Screens.first(shown.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
		assertEquals(true, url.contains("/lectureTestOnline/toTestResult?bizMemberId=S2001&classCourseNo=5001&examId=E9002&"));
		shown.findViewById(R.id.analyzeBtnId).performClick();
		final QtAnalyzeActivity analysis = Robolectric.buildActivity(QtAnalyzeActivity.class, shadowOf(shown).getNextStartedActivity()).setup().visible().get();
		final TextView score = (TextView) analysis.findViewById(R.id.qtScoreId);
		Screens.idleUntil("the analysis", () -> score.getText().length() > 0);
		assertEquals("得分：0.0分", score.getText().toString());
		((ViewPager) analysis.findViewById(R.id.exViewPagerId)).setCurrentItem(1);
		assertEquals("第2/2题 得分：10.0分", ((TextView) analysis.findViewById(R.id.qtIndexId)).getText() + " " + score.getText());
		assertEquals(true, Screens.withText(analysis.findViewById(R.id.recyclerViewId), "2") != null);
	}

	private static List<Map<String, Object>> answers(StandIns servers, String examId) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : servers.records("examAnswers")) {
			if (examId.equals(a.get("examId"))) {
				out.add(a);
			}
		}
		return out;
	}
}
