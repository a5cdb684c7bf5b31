/*
 * Runs the password reset from the login screen: account and phone, an SMS code, then the new
 * password entered twice. After that the main grid must be started, and the user's stored password
 * in the StandIns records must equal the new one. The After hook resets the records so the changed
 * password does not affect later sign-ins.
 */
package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.zy.fmc.Screens;
import com.zy2.fmc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.StandIns;

/**
 * A parent proves the phone with an SMS code, sets a new password and goes to the grid.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordUserActivityTest {

	@After
	public void freshRecords() {
		StandIns.start().reset();
	}

	@Test
	public void aParentResetsThePasswordBySms() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_activity_apply_password).performClick();
		FindPasswordUserActivity find = Screens.started(FindPasswordUserActivity.class, "the reset screen");
		((EditText) find.findViewById(R.id.activity_findpassword_account)).setText("chengang");
		((EditText) find.findViewById(R.id.activity_findpassword_phonenumber)).setText("13800000002");
		find.findViewById(R.id.findpassword_send).performClick();
		((EditText) find.findViewById(R.id.findpassword_idenfcode_editText)).setText("123456");
		find.findViewById(R.id.title_image_next).performClick();

		FindPasswordUserSaveActivity save = Screens.started(FindPasswordUserSaveActivity.class, "the new password step");
		((EditText) save.findViewById(R.id.activity_findpassword_save_one)).setText("newpass88");
		((EditText) save.findViewById(R.id.activity_findpassword_save_two)).setText("newpass88");
		save.findViewById(R.id.title_image_next).performClick();
		// nextStarted returns the next intent Robolectric recorded; its component names the screen
		// that was started.
		assertEquals(MainActivity.class.getName(), Screens.nextStarted("the grid").getComponent().getClassName());
		String password = null;
		// Scans all users, keeping the last one with the account name; password stays null if none
		// matches.
		for (Map<String, Object> user : StandIns.start().records("users")) {
			if ("chengang".equals(user.get("username"))) {
				password = (String) user.get("password");
			}
		}
		assertEquals("newpass88", password);
	}
}
