package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.zy.fmc.Screens;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.util.PreferenceUtils;
import com.zy2.fmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A parent logs in on the school-service login screen and gets the main grid; a wrong
 * password keeps them on the screen with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * A field, not a local, because the wait's lambda assigns it and Java lambdas can only read
	 * effectively final locals.
	 */
	private Intent next;

	@Test
	public void aParentLogsInAndAWrongPasswordIsRefused() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

		((EditText) login.findViewById(R.id.login_username_2)).setText("wangli");
		((EditText) login.findViewById(R.id.login_password_2)).setText("000000");
		login.findViewById(R.id.login).performClick();
		// Any toast counts as the refusal arriving, since its text comes from the server.
		Screens.idleUntil("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
		// Nothing was started, so the parent stays on the login screen.
		assertNull(shadowOf(app).getNextStartedActivity());

		((EditText) login.findViewById(R.id.login_password_2)).setText("123456");
		login.findViewById(R.id.login).performClick();
		Screens.idleUntil("the main grid", () -> {
			// getNextStartedActivity removes the intent it returns, so the result is kept here
			// rather than asked for again after the wait.
			next = shadowOf(app).getNextStartedActivity();
			return next != null;
		});
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The session now holds the parent's id as the server gave it.
		assertEquals("P1001", UserConfigManager.getInstance().getUser_NumberId());
		// The account is remembered in preferences for the next launch.
		assertEquals("wangli", PreferenceUtils.getPrefString(app, "account", null));
	}
}
