/*
 * Goes from the login screen to the find-account screen, requests an SMS code for a phone, and
 * submits a wrong code to check that nothing is started. It then submits the right code and checks
 * that the result list holds one user name, which is saved as the account preference when tapped.
 */
package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.zy.fmc.Screens;
import com.zy.fmc.util.PreferenceUtils;
import com.zy2.fmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A parent who forgot the user name gets the names bound to the phone with an SMS code (a
 * wrong code is refused) and picks one for the login.
 */
@RunWith(RobolectricTestRunner.class)
public class FindAccountActivityTest {

	@Test
	public void aParentFindsTheUserNameByPhone() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_activity_apply_account).performClick();
		FindAccountActivity find = Screens.started(FindAccountActivity.class, "the find screen");
		((EditText) find.findViewById(R.id.activity_findaccount_phonenumber)).setText("13800000001");
		find.findViewById(R.id.findaccount_send).performClick();
		Screens.idleUntil("the code is sent", () -> "短信已发送,请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) find.findViewById(R.id.findaccount_idenfcode_editText)).setText("654321");
		find.findViewById(R.id.title_image_next).performClick();
		Screens.idleUntil("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The refused code must not start the result screen; Robolectric queues started
		// activities, so none should be waiting.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		((EditText) find.findViewById(R.id.findaccount_idenfcode_editText)).setText("123456");
		find.findViewById(R.id.title_image_next).performClick();
		FindAccountResultActivity result = Screens.started(FindAccountResultActivity.class, "the names");
		ListView names = (ListView) result.findViewById(R.id.findaccount_activity_listView);
		// Exactly one user name is bound to this phone in the records.
		assertEquals(1, names.getAdapter().getCount());
		names.performItemClick(null, 0, 0);
		// The tap writes the chosen name under the account preference key.
		assertEquals("wangli", PreferenceUtils.getPrefString(result, "account", null));
	}
}
