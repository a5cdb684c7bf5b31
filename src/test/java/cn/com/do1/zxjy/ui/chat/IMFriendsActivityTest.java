package cn.com.do1.zxjy.ui.chat;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowDialog;

import stubserver.StandIns;

/** Friend requests ("好友申请"): a received request is agreed to from the list. */
@RunWith(RobolectricTestRunner.class)
public class IMFriendsActivityTest {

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
     * True if a rosters record pairs this owner with this user; each direction is a separate
     * record.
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
    public void agreeingToAReceivedRequestMakesFriends() {
        IMFriendsActivity screen = Robolectric.buildActivity(IMFriendsActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listview);
        // The requests load asynchronously, so the list is read only after its adapter is set.
        ChatFixture.waitFor("the requests", () -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("周老师", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnAgree).getVisibility());

        row.findViewById(R.id.btnAgree).performClick();
        ShadowDialog.getLatestDialog().findViewById(69002).performClick();
        // The request counts as handled once the first entry of the screen's datalist has agree
        // set to "3", read straight from the activity's field.
        ChatFixture.waitFor("the request handled", () -> "3".equals(screen.datalist.get(0).get("agree")));
        assertEquals(true, friends("P1001", "T3002") && friends("T3002", "P1001"));
        // The row is built again from the adapter, because the view taken before the click still
        // shows the old state.
        row = list.getAdapter().getView(0, null, list);
        assertEquals("已添加", ((TextView) row.findViewById(R.id.status)).getText().toString());
    }
}
