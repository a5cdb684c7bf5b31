package cn.com.do1.zxjy.ui.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import cn.com.do1.zxjy.ZxjyFixture;
import cn.com.do1.zxjy.ui.nowTopic.DetailsOfColumnsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 我的收藏: the articles the parent collected; a tap opens the article. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    @Before
    public void setUp() {
        ZxjyFixture.reset();
        ZxjyFixture.passportLogIn("P1001");
    }

    @Test
    public void listsTheCollectedArticlesAndOpensOne() {
        MyCollectionActivity screen = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(android.R.id.list);
        // Counts `articleCollects` records with `userid` P1001 before waiting, so the expected
        // size follows the server's data.
        final int collected = ZxjyFixture.count("articleCollects", "userid", "P1001");
        // the list's first row is its pull-down header, the last its footer
        ZxjyFixture.waitFor("the articles", () -> list.getAdapter() != null && list.getAdapter().getCount() == collected + 2);

        // Position 1 is the first article row; it is clicked with id 1.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // The started intent is taken from the application's shadow, not the activity's.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailsOfColumnsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("AR1", opened.getStringExtra("articleid"));
    }
}
