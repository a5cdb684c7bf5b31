/*
 * Runs the child's exercise screen through in-class tests, timed exercises and voice-answer
 * questions under Robolectric, checking what the StandIns servers receive. Each test signs in and
 * opens ExerciseMultipleActivity with intent extras naming the exam, course, pupil and time-limit
 * mode. Answers are given by checking radio buttons, filling an EditText or holding the record
 * button, and the next button moves on or submits. Per-answer uploads are read from the
 * examAnswers records and whole submissions from examResults, both filtered by examId. Waits go
 * through Screens.idleUntil, and the main looper's clock is advanced where a time limit or
 * countdown must run out.
 */
package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zy.fmc.Screens;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.util.Config;
import com.zy2.fmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StandIns;

/**
 * The child takes an in-class test with a time limit per question; each answer reaches the
 * school as it is given, and after the last one the report of this test opens, and its analysis
 * with each question's score.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseMultipleActivityTest {

	@Test
	public void anInClassTestIsAnsweredQuestionByQuestion() throws Exception {
		final StandIns servers = StandIns.start();
		Screens.signIn();
		final ExerciseMultipleActivity test = openTheInClassTest();
		final View screen = test.findViewById(android.R.id.content);
		// Options are found by their visible text, so this wait lasts until the first question's
		// choices have loaded.
		Screens.idleUntil("the first question", () -> Screens.withText(screen, "B") != null);
		((RadioButton) Screens.withText(screen, "B")).setChecked(true);
		test.findViewById(R.id.multiple_nextBtnId).performClick();
		// Each check redraws so the pager lays out the next page. The wait ends only when the
		// first answer has reached the server and the second page's EditText exists.
		Screens.idleUntil("the second question", () -> {
			Screens.drawFrame(test);
			return !answers(servers, "E9002").isEmpty() && Screens.first(screen, EditText.class) != null;
		});
		// The counter must read question 2 of 2.
		assertEquals("第2/2题", ((TextView) test.findViewById(R.id.emNumberTxtId)).getText().toString());
		Screens.first(screen, EditText.class).setText("1/3");
		test.findViewById(R.id.multiple_nextBtnId).performClick();
		// After the last answer, the screen finishes and starts the report.
		Screens.idleUntil("the report", () -> test.isFinishing());

		Intent report = shadowOf(test).getNextStartedActivity();
		assertEquals(QtReportActivity.class.getName(), report.getComponent().getClassName());
		assertEquals("E9002", report.getStringExtra("examId"));
		List<Map<String, Object>> sent = answers(servers, "E9002");
		assertEquals(2, sent.size());
		// Each stored answer is a list, so String.valueOf shows the single choice as "[B]" and the
		// fill-in as "[1/3]", in the order the answers were sent.
		assertEquals("[B]", String.valueOf(sent.get(0).get("answer")));
		assertEquals("[1/3]", String.valueOf(sent.get(1).get("answer")));

		QtReportActivity shown = Robolectric.buildActivity(QtReportActivity.class, report).setup().get();
		// the report of this pupil's test
		String url = shadowOf(Screens.first(shown.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
		// The report URL must carry this pupil's id, the course number and the exam id.
		assertEquals(true, url.contains("/lectureTestOnline/toTestResult?bizMemberId=S2001&classCourseNo=5001&examId=E9002&"));
		shown.findViewById(R.id.analyzeBtnId).performClick();
		final QtAnalyzeActivity analysis = Robolectric.buildActivity(QtAnalyzeActivity.class, shadowOf(shown).getNextStartedActivity()).setup().visible().get();
		final TextView score = (TextView) analysis.findViewById(R.id.qtScoreId);
		Screens.idleUntil("the analysis", () -> score.getText().length() > 0);
		// The first question scores 0.0. After paging to the second, its score reads 10.0, and the
		// analysis list shows an entry with the text "2".
		assertEquals("得分：0.0分", score.getText().toString());
		((ViewPager) analysis.findViewById(R.id.exViewPagerId)).setCurrentItem(1);
		assertEquals("第2/2题 得分：10.0分", ((TextView) analysis.findViewById(R.id.qtIndexId)).getText() + " " + score.getText());
		assertEquals(true, Screens.withText(analysis.findViewById(R.id.recyclerViewId), "2") != null);
	}

	@Test
	public void aTimedExerciseSendsTheAnswerGivenWhenTimeRunsOut() throws Exception {
		final StandIns servers = StandIns.start();
		// Counting earlier results first lets the test find the result this run adds, even when
		// other tests left records for E9001.
		final int before = results(servers, "E9001").size();
		Screens.signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseMultipleActivity.class);
		intent.putExtra("lectureNo", "2");
		intent.putExtra("courseNo", "5001");
		intent.putExtra("courseName", "第2讲课堂小测");
		intent.putExtra("bizMemberId", "S2001");
		intent.putExtra("examType", "1");
		intent.putExtra("examId", "E9001");
		intent.putExtra("isCorrect", "0");
		// Mode 2 with a limit of 20 seconds limits the whole exercise. Nothing is tapped after
		// choosing A, so only the limit can trigger the submission.
		intent.putExtra("answerLimitMode", "2");
		intent.putExtra("answerLimitTime", "20");
		final ExerciseMultipleActivity test = Robolectric.buildActivity(ExerciseMultipleActivity.class, intent).setup().visible().get();
		final View screen = test.findViewById(android.R.id.content);
		Screens.idleUntil("the first question", () -> Screens.withText(screen, "A") != null);
		((RadioButton) Screens.withText(screen, "A")).setChecked(true);
		// no button is tapped: the time limit submits the exercise
		Screens.idleUntil("the submission", () -> results(servers, "E9001").size() > before);

		// The submission's testData list holds one entry per question; the first entry must carry
		// the answer chosen before time ran out.
		List<?> sent = (List<?>) results(servers, "E9001").get(before).get("testData");
		Map<?, ?> first = (Map<?, ?>) sent.get(0);
		assertEquals("Q1", first.get("subjectId"));
		assertEquals("A", first.get("studentAnswer"));

	}

	@Test
	public void aTimedExerciseSubmittedInTimeOpensAgainWithItsWholeLimit() throws Exception {
		final StandIns servers = StandIns.start();
		final int before = results(servers, "E9001").size();
		Screens.signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseMultipleActivity.class);
		intent.putExtra("lectureNo", "2");
		intent.putExtra("courseNo", "5001");
		intent.putExtra("courseName", "第2讲课堂小测");
		intent.putExtra("bizMemberId", "S2001");
		intent.putExtra("examType", "1");
		intent.putExtra("examId", "E9001");
		intent.putExtra("isCorrect", "0");
		intent.putExtra("answerLimitMode", "2");
		intent.putExtra("answerLimitTime", "600");
		ActivityController<ExerciseMultipleActivity> run = Robolectric.buildActivity(ExerciseMultipleActivity.class, intent).setup().visible();
		final ExerciseMultipleActivity test = run.get();
		final View screen = test.findViewById(android.R.id.content);
		Screens.idleUntil("the first question", () -> Screens.withText(screen, "A") != null);
		// the child takes a few seconds over the question
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		((RadioButton) Screens.withText(screen, "A")).setChecked(true);
		test.findViewById(R.id.multiple_nextBtnId).performClick();
		Screens.idleUntil("the second question", () -> {
			Screens.drawFrame(test);
			// The wait needs both the second question's option and the pager on page 1 before the
			// answer is chosen.
			return Screens.withText(screen, "对") != null && ((ViewPager) test.findViewById(R.id.exViewPagerId)).getCurrentItem() == 1;
		});
		((RadioButton) Screens.withText(screen, "对")).setChecked(true);
		test.findViewById(R.id.multiple_nextBtnId).performClick();
		Screens.idleUntil("the report", () -> test.isFinishing());
		// Exactly one new result for E9001 is expected from this run.
		assertEquals(before + 1, results(servers, "E9001").size());
		// Takes the first screen through its full teardown before the same intent is opened again.
		run.pause().stop().destroy();

		ExerciseMultipleActivity again = Robolectric.buildActivity(ExerciseMultipleActivity.class, intent).setup().visible().get();
		// The reopened screen must show the full 600 seconds, not the 595 or fewer that were left
		// when the first run was submitted.
		assertEquals("600", ((TextView) again.findViewById(R.id.timeCountId)).getText().toString());
	}

	@Test
	public void aRecordingStartedRightAfterATooShortOneKeepsItsCountdown() throws Exception {
		final ExerciseMultipleActivity test = openTheVoiceQuestion();
		View button = test.findViewById(R.id.recorderBtnId);
		// One ACTION_UP event, with all times and coordinates zero, is reused for both releases.
		MotionEvent release = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
		button.performLongClick();
		// Lets the press start the recording; the release that follows at once makes it too short
		// to keep.
		shadowOf(Looper.getMainLooper()).idle();
		button.dispatchTouchEvent(release);
		// pressed again at once: a new recording of up to 60 seconds
		button.performLongClick();
		// 2.5 seconds into the new 60-second recording, the time left must read 58 and the
		// recording dialog must still show. That means the release of the earlier, too-short
		// recording did not stop or reset this countdown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		TextView left = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.recordTimeTxtId);
		assertEquals("58 true", left.getText() + " " + ShadowDialog.getLatestDialog().isShowing());
		button.dispatchTouchEvent(release);
	}

	@Test
	public void answersKeptWhileTheNetworkWasDownAllReachTheSchool() throws Exception {
		final StandIns servers = StandIns.start();
		// Resets first so answers to E9002 left by earlier tests don't count towards the two
		// expected here.
		servers.reset();
		Screens.signIn();
		final ExerciseMultipleActivity test = openTheInClassTest();
		final View screen = test.findViewById(android.R.id.content);
		Screens.idleUntil("the first question", () -> Screens.withText(screen, "B") != null);
		String host = Config.APP_HOST;
		try {
			// the network is down while the child answers both questions: the answers are kept
			Config.APP_HOST = "http://127.0.0.1:1";
			((RadioButton) Screens.withText(screen, "B")).setChecked(true);
			test.findViewById(R.id.multiple_nextBtnId).performClick();
			Screens.idleUntil("the second question", () -> {
				Screens.drawFrame(test);
				return Screens.first(screen, EditText.class) != null;
			});
			Screens.first(screen, EditText.class).setText("1/3");
			test.findViewById(R.id.multiple_nextBtnId).performClick();
			// AsyncTask.SERIAL_EXECUTOR runs tasks one at a time in order, so this latch opens
			// only after the tasks queued before it have run. Any send queued there is therefore
			// tried while the host is still unreachable. The wait is capped at 30 seconds.
			final CountDownLatch tried = new CountDownLatch(1);
			AsyncTask.SERIAL_EXECUTOR.execute(tried::countDown);
			assertEquals(true, tried.await(30, TimeUnit.SECONDS));
			// and is back when the test ends: the kept answers are sent
			Config.APP_HOST = host;
			Screens.idleUntil("the report", () -> test.isFinishing());
			List<String> sent = new ArrayList<String>();
			for (Map<String, Object> a : answers(servers, "E9002")) {
				sent.add(a.get("subject_id") + "=" + a.get("answer"));
			}
			assertEquals(2, sent.size());
			// Order isn't asserted. With a size of 2 and both entries present, each kept answer
			// arrived exactly once, tagged with its question id.
			assertEquals(true, sent.contains("Q3=[B]") && sent.contains("Q4=[1/3]"));
		} finally {
			// Restores the static host and the server records even when an assertion fails, so
			// later tests use the real address.
			Config.APP_HOST = host;
			servers.reset();
		}
	}

	@Test
	public void aRecordingEndedByItsLimitIsKeptWhenTheFingerThenSlidesOffAndLifts() throws Exception {
		final ExerciseMultipleActivity test = openTheVoiceQuestion();
		View button = test.findViewById(R.id.recorderBtnId);
		button.performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		// what the microphone took, in the file the recorder writes
		File answer = new File(FrameworkApplication.getFmAppInstance().getRecordFileDir(), "Q7_record.amr");
		Files.write(answer.toPath(), new byte[] {1, 2, 3});
		// the level meter counts the held time in real time: past 0.6 s it is no too-short tap
		Thread.sleep(1500);
		// the finger is held past the question's 60 seconds, then slides off the button and lifts
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		// Both events lie at a negative offset, outside the button's bounds, and come after the 61
		// seconds that took the recording past its limit.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, -100, -200, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, -100, -200, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// The playback animation showing and the file still on disk are what "kept" means here.
		assertEquals(View.VISIBLE, test.findViewById(R.id.playRecAnimId).getVisibility());
		assertEquals(true, answer.exists());
	}

	/** The voice question's test, opened by a signed-in parent. */
	private static ExerciseMultipleActivity openTheVoiceQuestion() throws Exception {
		StandIns.start();
		Screens.signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseMultipleActivity.class);
		intent.putExtra("courseNo", "5001");
		intent.putExtra("bizMemberId", "S2001");
		intent.putExtra("examType", "1");
		intent.putExtra("examId", "E9005");
		intent.putExtra("answerLimitMode", "0");
		final ExerciseMultipleActivity test = Robolectric.buildActivity(ExerciseMultipleActivity.class, intent).setup().visible().get();
		Screens.idleUntil("the voice question", () -> test.findViewById(R.id.recorderBtnId) != null);
		return test;
	}

	/** The third lecture's in-class test, opened as the lecture list opens it. */
	private static ExerciseMultipleActivity openTheInClassTest() {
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
		return Robolectric.buildActivity(ExerciseMultipleActivity.class, intent).setup().visible().get();
	}

	/**
	 * Collects, in stored order, every submission record for one exam id; an id with no records
	 * gives an empty list.
	 */
	private static List<Map<String, Object>> results(StandIns servers, String examId) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : servers.records("examResults")) {
			if (examId.equals(r.get("examId"))) {
				out.add(r);
			}
		}
		return out;
	}

	/**
	 * Applies the same filter to the per-answer records, whose count and order the in-class test
	 * checks.
	 */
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
