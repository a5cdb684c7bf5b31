/*
 * Signs in, opens the More menu and taps its rows: row 0 must start the profile screen, row 4 asks
 * for confirmation and its positive button logs out, clearing the session map, blanking the saved
 * password and starting the login screen.
 */
package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.zy.fmc.Screens;
import com.zy.fmc.framework.UserConfigManager;
import com.zy.fmc.util.PreferenceUtils;
import com.zy2.fmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * From "More" a signed-in parent opens the profile, and logs out: the session and the saved
 * password are gone and the login screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	@Test
	public void aParentOpensTheProfileAndLogsOut() throws Exception {
		Screens.signIn();
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().visible().get();
		ListView menu = (ListView) more.findViewById(R.id.activity_more_list);
		// Row 0 is the profile; getChildAt in click needs the laid-out rows that visible() gave.
		click(menu, 0);
		assertEquals(BasicPersonMsgActivity.class.getName(), Screens.nextStarted("the profile").getComponent().getClassName());

		// Row 4 is log out, which shows a dialog before doing anything.
		click(menu, 4);
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The positive button confirms the logout.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(LoginActivity.class.getName(), Screens.nextStarted("the login").getComponent().getClassName());
		assertNull(UserConfigManager.getInstance().getACCOUNT_USER_MAP());
		// The password is set to an empty string, not removed: a removed key would return the null
		// default instead.
		assertEquals("", PreferenceUtils.getPrefString(more, "password", null));
	}

	/**
	 * Passes the same number as position and id, as a plain list adapter would.
	 */
	private static void click(ListView list, int position) {
		list.performItemClick(list.getChildAt(position), position, position);
	}
}
