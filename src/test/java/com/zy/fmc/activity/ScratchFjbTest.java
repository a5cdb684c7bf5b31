package com.zy.fmc.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zy.fmc.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchFjbTest {

	static String text(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView && v.isShown()) sb.append(((TextView) v).getText()).append(" | ");
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	void open(Class<? extends android.app.Activity> c, Intent i) throws Exception {
		try {
			android.app.Activity a = Robolectric.buildActivity(c, i).setup().visible().get();
			for (int k = 0; k < 20; k++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(50); }
			System.out.println("OPEN " + c.getSimpleName() + ": " + text(a.getWindow().getDecorView()));
		} catch (Throwable t) {
			System.out.println("FAIL " + c.getSimpleName() + ": " + t);
			t.printStackTrace(System.out);
		}
	}

	@Test
	public void orphans() throws Exception {
		Screens.signIn(RuntimeEnvironment.getApplication(), "wangli", "123456");
		Intent ex = new Intent();
		ex.putExtra("lectureNo", "2"); ex.putExtra("courseNo", "5001"); ex.putExtra("courseName", "练习"); ex.putExtra("bizMemberId", "S2001"); ex.putExtra("examType", "2"); ex.putExtra("examId", "E9001");
		open(ExerciseActivity.class, ex);
		open(CourseSelectQueryActivity.class, new Intent());
		open(HelpAppActivity.class, new Intent());
		open(OperationWebViewAudioActivity.class, new Intent());
	}
}
