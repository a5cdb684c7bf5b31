package com.zy.fmc.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.zy.fmc.Screens;
import com.zy2.fmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A rule: the update check asks the update host (a setting) with the app's version, and
 * offers the newer version the host names; an app that has it is told it is up to date.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	@Test
	public void moreOffersTheNewerVersion() throws Exception {
		Screens.signIn();
		installed("0.8");
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().visible().get();
		ListView menu = (ListView) more.findViewById(R.id.activity_more_list);
		// The fourth row is the one this test uses as the update check; the child view exists only
		// because the activity was made visible.
		menu.performItemClick(menu.getChildAt(3), 3, 3);
		Screens.idleUntil("the new version", () -> ShadowAlertDialog.getLatestAlertDialog() != null
						&& Screens.withText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "发现新版本1.1\n修正已知问题") != null);

		// The installed version now equals the one the host offers, so the same check must end in
		// the up-to-date toast, not a dialog.
		installed("1.1");
		// Dismissed so the second check starts with no dialog open.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		menu.performItemClick(menu.getChildAt(3), 3, 3);
		Screens.idleUntil("up to date", () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theOldGridOffersTheNewerVersionAtStart() throws Exception {
		// Nothing is clicked and no one signs in: the grid must run the check by itself as it
		// starts.
		Robolectric.buildActivity(MainActivity.class).setup().visible();
		Screens.idleUntil("the new version", () -> {
			Dialog latest = ShadowDialog.getLatestDialog();
			// The latest dialog may be one already dismissed, so it must also be showing.
			return latest != null && latest.isShowing()
					&& "发现新版本1.1\n修正已知问题".equals(((TextView) latest.findViewById(R.id.common_menu_textview)).getText().toString());
		});
	}

	/** The version of the app as installed on the device. */
	private static void installed(String version) {
		// Rewrites the version name the package manager reports for this app, the version the
		// check sends to the host.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = version;
	}
}
