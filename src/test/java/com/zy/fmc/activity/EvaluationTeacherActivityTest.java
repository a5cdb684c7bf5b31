/*
 * Follows a one-to-one lesson's feedback into the teacher rating screen and checks that submitting
 * without ratings is refused with a toast. It then submits two ratings and a comment and reads the
 * stored evaluation from the StandIns records. Reopening the screen with the same intent must show
 * the given score with the commit button gone. The After hook resets the records so the stored
 * evaluation does not reach later tests.
 */
package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zy.fmc.Screens;
import com.zy2.fmc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StandIns;

/**
 * From a one-to-one lesson's feedback a parent rates the teacher (both ratings are needed);
 * the school keeps it and the screen then shows it as given.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTeacherActivityTest {

	@After
	public void freshRecords() {
		StandIns.start().reset();
	}

	@Test
	public void aParentRatesTheTeacher() throws Exception {
		Screens.signIn();
		ClassroomMainActivity tabs = Robolectric.buildActivity(ClassroomMainActivity.class).setup().get();
		// The list lives in the one-to-one tab's child activity, fetched by its tag.
		final ListView lessons = (ListView) tabs.getLocalActivityManager().getActivity("classroom_main_onetoone").findViewById(R.id.classroom_feedback_listview);
		Screens.idleUntil("the lessons with feedback", () -> lessons.getAdapter().getCount() > 0);
		lessons.performItemClick(null, 0, 0);
		ClassroomFeedbackDetailActivity feedback = Screens.started(ClassroomFeedbackDetailActivity.class, "the feedback");
		feedback.findViewById(R.id.title_image_next).performClick();
		EvaluationTeacherActivity rate = Screens.started(EvaluationTeacherActivity.class, "the rating");
		// A dialog covers the look-up; the first commit is tapped only once it has closed, so the
		// refusal comes from the empty ratings.
		Screens.idleUntil("the rating is looked up", () -> !ShadowDialog.getLatestDialog().isShowing());
		rate.findViewById(R.id.commitBtnId).performClick();
		assertEquals("请进行教学评价！", ShadowToast.getTextOfLatestToast());

		rating(rate, R.id.ratingBarTeacherId).setRating(5);
		rating(rate, R.id.ratingBarStudyId).setRating(4);
		((EditText) rate.findViewById(R.id.evaluationEditId)).setText("刘老师讲得很清楚");
		rate.findViewById(R.id.commitBtnId).performClick();
		// The commit is only seen in the records some time after the click, so the test polls.
		Screens.idleUntil("the rating is stored", () -> !StandIns.start().records("evaluations").isEmpty());
		Map<String, Object> evaluation = StandIns.start().records("evaluations").get(0);
		assertEquals("L8001", evaluation.get("lessonNo"));
		// Only the teacher rating is checked against the stored score; the study rating is not
		// asserted.
		assertEquals("5", evaluation.get("score"));
		assertEquals("刘老师讲得很清楚", evaluation.get("evaluation"));

		final EvaluationTeacherActivity again = Robolectric.buildActivity(EvaluationTeacherActivity.class, rate.getIntent()).setup().get();
		// The commit button turning GONE marks a screen that has found an existing rating.
		Screens.idleUntil("the given rating", () -> again.findViewById(R.id.commitBtnId).getVisibility() == View.GONE);
		// an unrated lesson is not a failed look-up
		assertFalse(ShadowToast.showedToast("请求失败！"));
		assertEquals("5分", ((TextView) again.findViewById(R.id.ratingBarTeacherId).findViewById(R.id.rattingTxtId)).getText().toString());
	}

	private static RatingBar rating(EvaluationTeacherActivity screen, int id) {
		// Each rating row holds its bar under a shared inner id, so the bar is found inside the
		// row's own view.
		return (RatingBar) screen.findViewById(id).findViewById(R.id.ratingBarId);
	}
}
