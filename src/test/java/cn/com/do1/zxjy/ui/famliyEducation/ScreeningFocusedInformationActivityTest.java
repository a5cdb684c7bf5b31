/*
 * Checks that a column's article list loads from the column id passed in the start intent and that
 * tapping an article opens its details. The test starts the screen with extras `columnid` and
 * `columnName`, reads the title bar, waits for the list, and reads one row. It then clicks that
 * row and inspects the intent the screen started.
 */
package cn.com.do1.zxjy.ui.famliyEducation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ZxjyFixture;
import cn.com.do1.zxjy.ui.nowTopic.DetailsOfColumnsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A column's articles (from the column list or an article's source): its articles, a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class ScreeningFocusedInformationActivityTest {

    @Before
    public void setUp() {
        // Runs before each test, so every test starts from the fixture's reset state.
        ZxjyFixture.reset();
    }

    @Test
    public void showsTheColumnsArticles() {
        // The screen takes both extras: `columnName` is expected to appear unchanged as the title,
        // and `columnid` COL1 selects the articles.
        Intent start = new Intent().putExtra("columnid", "COL1").putExtra("columnName", "家庭教育");
        ScreeningFocusedInformationActivity screen =
                Robolectric.buildActivity(ScreeningFocusedInformationActivity.class, start).setup().get();
        assertEquals("家庭教育", ((TextView) screen.findViewById(R.id.btn_title)).getText().toString());
        final ListView list = (ListView) screen.findViewById(android.R.id.list);
        // The articles arrive asynchronously, so the test polls until the adapter exists and has
        // more than two rows, and only then reads rows.
        ZxjyFixture.waitFor("the articles", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        // Builds row 1 fresh from the adapter and reads its title view; the article title is
        // expected here, not at position 0.
        TextView title = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.textView_education);
        assertEquals("如何培养孩子的阅读习惯", title.getText().toString());
        // Exactly three adapter rows are expected once loaded, not merely more than two.
        assertEquals(3, list.getAdapter().getCount());

        // Clicks position 1 with id 1, the same row whose title was checked, so the opened article
        // must be that one.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailsOfColumnsActivity.class.getName(), opened.getComponent().getClassName());
        // The started intent must carry the article id AR1 under the key `articleid`.
        assertEquals("AR1", opened.getStringExtra("articleid"));
    }
}
