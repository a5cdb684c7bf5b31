/*
 * Walks registration end to end: from the login screen to the phone step, where an SMS code is
 * requested and entered, then to the account step and the finish screen. Each step's screen is
 * built by hand from the intent the previous step started, so the extras carry the data forward.
 * The result is checked three ways: the name on the finish screen, the newest user record on the
 * stub server, and the signed-in session in UserConfigManager.
 */
package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zy.fmc.Screens;
import com.zy.fmc.framework.UserConfigManager;
import com.zy2.fmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stubserver.StandIns;

/**
 * A new parent asks for an SMS code, registers a user name and password and is signed in on
 * the finish screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@Test
	public void aParentRegistersAnAccount() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The next area in the login title bar opens registration.
		login.findViewById(R.id.title_next_textview_framelayout).performClick();
		RegisterActivity phone = Screens.started(RegisterActivity.class, "the register screen");
		((EditText) phone.findViewById(R.id.ac_regist_phone)).setText("13800000009");
		// Requests a code from the stub server. The test then enters 123456 as the code and ticks
		// the agreement before moving on.
		phone.findViewById(R.id.regrist_send).performClick();
		((EditText) phone.findViewById(R.id.regist_idenf_code_editText)).setText("123456");
		((CheckBox) phone.findViewById(R.id.regiter_agree_checkbox)).setChecked(true);
		phone.findViewById(R.id.title_image_next).performClick();

		Intent next = Screens.nextStarted("the account step");
		RegisterTwoSimplifyActivity account = Robolectric.buildActivity(RegisterTwoSimplifyActivity.class, next).setup().get();
		((EditText) account.findViewById(R.id.ac_regist_simplify_username)).setText("zhaoyun");
		((EditText) account.findViewById(R.id.ac_password_simplify_one)).setText("abc12345");
		((EditText) account.findViewById(R.id.ac_password_simplify_two)).setText("abc12345");
		account.findViewById(R.id.title_image_next).performClick();

		next = Screens.nextStarted("the finish screen");
		RegisterFinishActivity finish = Robolectric.buildActivity(RegisterFinishActivity.class, next).setup().get();
		assertEquals("zhaoyun", ((TextView) finish.findViewById(R.id.regist_finish_textView_shoujihao)).getText().toString());
		// StandIns.start() gives the running stub servers here, and the newest user is the last
		// record in the list.
		List<Map<String, Object>> users = StandIns.start().records("users");
		Map<String, Object> user = users.get(users.size() - 1);
		assertEquals("zhaoyun", user.get("username"));
		assertEquals("13800000009", user.get("mainPhoneNum"));
		// Sign-in completes asynchronously after registration, so the test waits until the
		// session's data map holds the new user name.
		Screens.idleUntil("the new parent is signed in", () -> {
			Map<String, Object> session = UserConfigManager.getInstance().getACCOUNT_USER_MAP();
			return session != null && "zhaoyun".equals(((Map<?, ?>) session.get("data")).get("username"));
		});
		finish.findViewById(R.id.ac_finish_regist_login).performClick();
		// The finish button must open the main grid.
		assertEquals(MainActivity.class.getName(), Screens.nextStarted("the grid").getComponent().getClassName());
	}
}
