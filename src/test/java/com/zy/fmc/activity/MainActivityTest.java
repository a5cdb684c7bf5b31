/*
 * Checks the main grid in two states: with a saved account and password it signs in by itself, its
 * homework tile gets the unfinished count and a tile opens its screen; with nothing saved a tile
 * opens the login. Tiles are looked up by name in the shared grid list, and clicks use that list's
 * index as the grid position.
 */
package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import com.zy.fmc.Screens;
import com.zy.fmc.adapter.entity.GridInfo;
import com.zy.fmc.framework.application.FrameworkApplication;
import com.zy.fmc.util.PreferenceUtils;
import com.zy2.fmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The school-service grid signs the saved parent in again, marks the homework tile with the
 * unfinished exercises and opens the screen of a tile; without a session a tile asks for the login.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void theGridSignsInAgainAndOpensATile() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Saved credentials are what make the grid sign in without the login screen.
		PreferenceUtils.setPrefString(app, "account", "wangli");
		PreferenceUtils.setPrefString(app, "password", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		final GridInfo homework = tile("孩子作业");
		// The count arrives after the server answers, so the wait ends once it rises above zero.
		Screens.idleUntil("the unfinished count", () -> homework.getNotFinishCount() > 0);
		assertEquals(2, homework.getNotFinishCount());

		Intent next = click(main, "孩子课表");
		assertEquals(LeaveMainActivity.class.getName(), next.getComponent().getClassName());
		// The schedule tile reuses the leave screen and tells it which calendar to show through
		// this extra.
		assertEquals(2, next.getIntExtra("calendarType", 0));
	}

	@Test
	public void withoutASessionATileAsksForTheLogin() {
		// No sign-in and no saved credentials here, so the tile must divert to the login.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		assertEquals(LoginActivity.class.getName(), click(main, "剩余课时").getComponent().getClassName());
	}

	/**
	 * Searches the static list behind the grid; a missing name fails the test with that name as
	 * the message.
	 */
	private static GridInfo tile(String name) {
		for (GridInfo info : FrameworkApplication.mainGridlist) {
			if (info.getName().equals(name)) {
				return info;
			}
		}
		// AssertionError rather than null, so a renamed tile fails here instead of later.
		throw new AssertionError(name);
	}

	private static Intent click(MainActivity main, String name) {
		GridView grid = (GridView) main.findViewById(R.id.gridView1);
		// Relies on the grid showing mainGridlist in its own order, so the list index is the grid
		// position.
		int pos = FrameworkApplication.mainGridlist.indexOf(tile(name));
		// A null view is enough when the item listener only uses the position.
		grid.performItemClick(null, pos, pos);
		// Started through the application, so the application's shadow holds the intent.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
