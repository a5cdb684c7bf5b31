/*
 * Lists the signed-in parent's courses for the first child, then switches child through the popup
 * behind the first name and checks the list reloads with the other child's course. Counts leave
 * out header and footer rows so only courses are counted.
 */
package com.zy.fmc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;

import com.zy.fmc.Screens;
import com.zy.fmc.libraryviews.PullDownView;
import com.zy2.fmc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The courses a child is enrolled in this semester; choosing the other child lists hers.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCoursePullDownActivityTest {

	@Test
	public void eachChildsCoursesAreListed() throws Exception {
		Screens.signIn();
		MyCoursePullDownActivity courses = Robolectric.buildActivity(MyCoursePullDownActivity.class).setup().visible().get();
		// The ListView lives inside the pull-down wrapper, which hands it out.
		final ListView list = ((PullDownView) courses.findViewById(R.id.pullmycourse_list_view)).getListView();
		Screens.idleUntil("李小明's courses", () -> Screens.withText(list, "三年级数学提高班") != null);
		// The adapter count includes header and footer views, so both are subtracted: 3 courses
		// for the first child.
		assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		// Tapping the name opens a popup of the children.
		courses.findViewById(R.id.pullcourse_textview_one).performClick();
		// The popup is taken as the latest the application shadow saw, since it belongs to no
		// dialog.
		PopupWindow children = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView names = (ListView) children.getContentView();
		// Row 1 is the second child.
		names.performItemClick(names.getChildAt(1), 1, 1);
		Screens.idleUntil("李小红's course", () -> Screens.withText(list, "一年级大语文班") != null);
		// The second child has 1 course.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}
}
