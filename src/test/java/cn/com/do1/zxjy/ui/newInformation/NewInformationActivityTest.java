/*
 * Shows the latest news list, opens the popup of columns the parent follows, and picks one.
 * Picking it retitles the screen and reloads the list with only that column's news. The popup only
 * works once the followed columns have loaded, which is why opening it is retried.
 */
package cn.com.do1.zxjy.ui.newInformation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ZxjyFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The latest news; a parent who follows columns narrows the list to one followed column. */
@RunWith(RobolectricTestRunner.class)
public class NewInformationActivityTest {

    @Before
    public void setUp() {
        ZxjyFixture.reset();
        ZxjyFixture.logIn("P1001");
    }

    @Test
    public void showsTheNewsAndFiltersByAFollowedColumn() {
        NewInformationActivity screen = Robolectric.buildActivity(NewInformationActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(android.R.id.list);
        // Three news rows plus two extra entries; index 1 is the first row throughout.
        ZxjyFixture.waitFor("the news", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3 + 2);
        final View concern = screen.findViewById(R.id.btn_concern);
        // the button shows before the followed columns have come: tap until their list opens
        ZxjyFixture.waitFor("the followed columns", () -> {
            concern.performClick();
            // The application's latest popup stays null until a tap actually opens the list, which
            // ends the wait.
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView columns = (ListView) pop.getContentView().findViewById(R.id.listView_concern);
        // P1001 follows exactly one column in the seeded data.
        assertEquals(1, columns.getAdapter().getCount());
        columns.performItemClick(columns.getAdapter().getView(0, null, columns), 0, 0);
        // The title changes at once on the pick, while the list reload is asynchronous and awaited
        // next.
        assertEquals("家庭教育", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        ZxjyFixture.waitFor("the column's news", () -> list.getAdapter().getCount() == 1 + 2);
        TextView title = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.textView_message);
        assertEquals("如何培养孩子的阅读习惯", title.getText().toString());
    }
}
