package com.zy.fmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zy.common.ToolsUtls;
import com.zy.fmc.activity.BaseActivity;
import com.zy.fmc.util.HttpUtil;
import com.zy.fmc.util.JsonUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * What the school-service screen tests share: waiting for the app's background work, and signing
 * a parent in the way the app does after its login.
 */
public final class Screens {

	private Screens() {
	}

	/**
	 * Runs the main looper (its clock too, for delayed messages) until the condition holds (the
	 * app's background calls come back).
	 */
	public static void idleUntil(String what, Callable<Boolean> condition) throws Exception {
		// 300 rounds of 100 ms looper time give 30 s of looper clock and at least 6 s of real time
		// before failing.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.call()) {
				return;
			}
			// Advancing the looper clock does not move other threads. The real sleep gives
			// background calls time to come back.
			Thread.sleep(20);
		}
		// fail throws, so this method returns normally only when the condition held.
		fail("timed out waiting: " + what);
	}

	/** Waits for the next screen the app starts and returns its intent. */
	public static Intent nextStarted(String what) throws Exception {
		// A one-element array, because the lambda cannot assign a local variable.
		final Intent[] next = new Intent[1];
		idleUntil(what, () -> {
			// getNextStartedActivity removes the intent it returns, so each call takes the next
			// screen in turn.
			next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			return next[0] != null;
		});
		return next[0];
	}

	/** Sets up the screen the app starts next, which must be a screen of this type. */
	public static <T extends Activity> T started(Class<T> type, String what) throws Exception {
		Intent next = nextStarted(what);
		// An intent without a component compares as null and fails with the message.
		assertEquals(what, type.getName(), next.getComponent() == null ? null : next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Signs the parent wangli in. */
	public static void signIn() {
		signIn(RuntimeEnvironment.getApplication(), "wangli", "123456");
	}

	/** Signs the parent in through the login interface and keeps the session as the app does. */
	public static void signIn(Context context, String account, String password) {
		Bundle params = new Bundle();
		params.putString("username", account);
		params.putString("password", password);
		params.putString("mt", "1");
		Map<String, Object> answer = JsonUtil.toMap(HttpUtil.userLoginPost(BaseActivity.getInterfaceUrl(108), params));
		ToolsUtls.getInstance().prefUserConfigManager(context, account, password, answer);
	}

	/**
	 * Draws the activity's window once, as each frame of the screen does: what moves on drawing
	 * (a pager turning to its next page, a scroller) takes its next step.
	 */
	public static void drawFrame(Activity activity) {
		View window = activity.getWindow().getDecorView();
		// Uses the window's own size. Before layout that size is 0 and createBitmap throws, so the
		// activity must already be laid out.
		window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** The first view of the type under root (lists' rows included), or null. */
	public static <T extends View> T first(View root, Class<T> type) {
		// Depth-first, with the root returned itself when it matches.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = first(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first text view under root (lists' rows included) that shows exactly the text, or null. */
	public static View withText(View root, String text) {
		// The whole text must match. CharSequence is turned into a String because equals would not
		// match it otherwise.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
