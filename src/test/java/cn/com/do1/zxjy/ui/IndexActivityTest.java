package cn.com.do1.zxjy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ZxjyFixture;
import cn.com.do1.zxjy.bean.MessageTipsInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The 服务 tab: the parent's latest school messages, the news and the followed columns. */
@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    @Before
    public void setUp() {
        ZxjyFixture.reset();
        ZxjyFixture.passportLogIn("P1001");
    }

    @Test
    public void showsTheParentsMessagesNewsAndColumns() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab's screen is a child activity, so it is fetched from the local activity manager
        // by TAB1_NAME rather than built on its own.
        IndexActivity index = (IndexActivity) main.getLocalActivityManager().getActivity(MainActivity.TAB1_NAME);
        final ListView messages = list(index, R.id.msgItemId);
        final ListView news = list(index, R.id.informItemId);
        final ListView columns = list(index, R.id.columnItemId);
        // The adapters are set only when the loads finish, so all three are awaited before
        // anything is counted.
        ZxjyFixture.waitFor("the lists", () -> messages.getAdapter() != null && news.getAdapter() != null && columns.getAdapter() != null);

        assertEquals(ZxjyFixture.count("appMessages", "userId", "P1001"), messages.getAdapter().getCount());
        assertEquals("MSG1", ((MessageTipsInfo) messages.getAdapter().getItem(0)).getId());
        // Since the user has messages, the section's itemTipsNoId placeholder must stay GONE.
        assertEquals(View.GONE, index.findViewById(R.id.msgItemId).findViewById(R.id.itemTipsNoId).getVisibility());
        assertTrue(news.getAdapter().getCount() > 0);
        assertEquals(ZxjyFixture.count("columns", "isRecommend", "1"), columns.getAdapter().getCount());
    }

    /**
     * Finds the itemListId list inside the section view with the given id.
     */
    private static ListView list(IndexActivity index, int section) {
        return (ListView) index.findViewById(section).findViewById(R.id.itemListId);
    }
}
