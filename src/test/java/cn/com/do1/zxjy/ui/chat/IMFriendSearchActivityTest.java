package cn.com.do1.zxjy.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.do1.minaim.R;
import com.do1.minaim.session.ChatFixture;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandIns;

/** Finding a user by name from the friends menu and adding them as a friend. */
@RunWith(RobolectricTestRunner.class)
public class IMFriendSearchActivityTest {

    @Before
    public void setUp() {
        ChatFixture.reset();
        ChatFixture.logIn("P1001");
    }

    @After
    public void tearDown() {
        ChatFixture.closeLink();
    }

    /**
     * True when some rosters record has this owner and user. The relation is one-way, so a
     * friendship needs both orders.
     */
    private static boolean friends(String owner, String user) {
        for (Map<String, Object> r : StandIns.start().records("rosters")) {
            if (owner.equals(r.get("ownerId")) && user.equals(r.get("userId"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aUserFoundByNameIsAddedAsFriend() {
        MyChatActivity hub = Robolectric.buildActivity(MyChatActivity.class).setup().get();
        // The friends tab is made current before the menu is opened, so the menu offered is the
        // one from that tab.
        hub.getTabHost().setCurrentTabByTag(MyChatActivity.TAB2_NAME);
        hub.findViewById(cn.com.do1.zxjy.R.id.head_add).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(cn.com.do1.zxjy.R.id.btn_search).performClick();
        // Robolectric does not launch a started activity itself, so the hub's started intent is
        // used to build the search screen.
        IMFriendSearchActivity search = Robolectric.buildActivity(IMFriendSearchActivity.class,
                shadowOf((Activity) hub).getNextStartedActivity()).setup().get();

        ((EditText) search.findViewById(R.id.keyword)).setText("黄");
        ListView list = (ListView) search.findViewById(R.id.listview);
        // Setting the text with no submit is enough to start the search, and the wait needs
        // exactly one match.
        ChatFixture.waitFor("the user found", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("黄校长", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // The add button shows because the user found is not a friend yet.
        assertEquals(View.VISIBLE, row.findViewById(R.id.addBtn).getVisibility());

        row.findViewById(R.id.addBtn).performClick();
        ChatFixture.waitFor("added", () -> "好友添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // Adding must write both directions of the friendship on the server.
        assertTrue(friends("P1001", "M4001"));
        assertTrue(friends("M4001", "P1001"));
    }
}
