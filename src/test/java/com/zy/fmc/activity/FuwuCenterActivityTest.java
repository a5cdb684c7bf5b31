/*
 * Opens the service centre with uiType 1, picks a district in the grid, waits for its single
 * campus, and taps the campus's course-centre entry. It then checks that the started catalogue
 * intent carries the campus id and its city-and-campus label.
 */
package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.zy.fmc.Screens;
import com.zy2.fmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A parent finds a campus by its district in the service centre and picks it; the course
 * catalogue of that campus opens.
 */
@RunWith(RobolectricTestRunner.class)
public class FuwuCenterActivityTest {

	@Test
	public void aCampusIsFoundByDistrictAndPicked() throws Exception {
		Screens.signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FuwuCenterActivity.class);
		intent.putExtra("uiType", 1);
		FuwuCenterActivity centre = Robolectric.buildActivity(FuwuCenterActivity.class, intent).setup().visible().get();
		final GridView districts = (GridView) centre.findViewById(R.id.fuwucenter_quyu_gridview);
		final ListView campuses = (ListView) centre.findViewById(R.id.fuwucenter_listview);
		Screens.idleUntil("the districts", () -> Screens.withText(districts, "越秀区") != null);
		View yuexiu = Screens.withText(districts, "越秀区");
		// The view's index among the grid's laid-out children is passed as the position; the id
		// argument is 0.
		districts.performItemClick(yuexiu, districts.indexOfChild(yuexiu), 0);
		Screens.idleUntil("the district's campus", () -> Screens.withText(campuses, "越秀校区") != null);
		// The district filter leaves one campus, so its row is child 0.
		assertEquals(1, campuses.getAdapter().getCount());
		campuses.getChildAt(0).findViewById(R.id.fuwucenter_item_coursecenter).performClick();

		// Robolectric records the start instead of launching it, so the intent is read from the
		// activity's shadow.
		Intent next = shadowOf(centre).getNextStartedActivity();
		assertEquals(ElectiveCoursePullDownActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1002", next.getStringExtra("trainingCenterID"));
		assertEquals("广州越秀校区", next.getStringExtra("cityString"));
	}
}
