/*
 * Exercises what the client does with pushes from the chat server, using ChatFixture peers to act
 * as other users over the chat link. Each test reads the outcome from the local chat store, the
 * notification manager's shadow or the latest toast. Whether the user logs in before or after the
 * peer acts decides the case: messages sent before login must be delivered at login, and messages
 * sent after it arrive live. setUp resets the fixture and tearDown closes the link, so each test
 * opens its own connections.
 */
package cn.com.do1.zxjy.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import cn.com.do1.zxjy.ui.chat.IMIndexActivity;

import com.do1.minaim.apptool.Constants;
import com.do1.minaim.db.model.ChatDataVO;
import com.do1.minaim.db.model.IndexCache;
import com.do1.minaim.session.ChatFixture;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Pushes of the chat server as the app's receiver hands them on: messages, being logged out. */
@RunWith(RobolectricTestRunner.class)
public class IMBootReceiverTest {

    @Before
    public void setUp() {
        ChatFixture.reset();
    }

    @After
    public void tearDown() {
        ChatFixture.closeLink();
    }

    @Test
    public void messagesSentWhileAwayArriveAtLoginAsUnread() throws Exception {
        // Both texts are sent before P1001 logs in, so the server has to hold them and hand them
        // over at login; reading the peer's next SEND_MSG frame after each send keeps the two
        // sends in order.
        try (ChatFixture.Peer friend = new ChatFixture.Peer("P1002")) {
            for (String text : new String[] {"在吗", "周五开家长会"}) {
                friend.send("SEND_MSG", new JSONObject().put("target", "P1001").put("targetType", 0)
                        .put("msgType", "TEXT").put("msgContent", text).put("chatId", "c-2"));
                friend.next("SEND_MSG");
            }
        }
        ChatFixture.logIn("P1001");
        // Delivery after login is asynchronous, so the test polls until the P1002 conversation
        // holds both rows instead of asserting right after logIn.
        ChatFixture.waitFor("both messages stored", () -> Constants.dbManager.query("P1001", 0, 10, "P1002").size() == 2);
        // The texts are compared as a set, so the order in which the query returns the rows does
        // not matter here.
        Set<String> texts = new HashSet<String>();
        for (ChatDataVO row : Constants.dbManager.query("P1001", 0, 10, "P1002")) {
            texts.add(row.message);
        }
        assertEquals(new HashSet<String>(Arrays.asList("在吗", "周五开家长会")), texts);
        IndexCache conversation = Constants.dbManager.queryCacheById("P1001", "P1002");
        assertEquals("陈刚", conversation.name);
        // The unread count is held as a string, and the two messages received while away give "2".
        assertEquals("2", conversation.unread);
    }

    @Test
    public void messagesArrivingWhileNoChatIsOpenRaiseANotification() throws Exception {
        // Logging in first means the messages arrive live with no chat screen open, which is the
        // case that should raise a notification.
        ChatFixture.logIn("P1001");
        try (ChatFixture.Peer friend = new ChatFixture.Peer("P1002")) {
            for (String text : new String[] {"明早降温", "记得带外套"}) {
                // notices closer than 1.5 s to the last one are dropped
                Thread.sleep(1600);
                // The row count taken before each send lets the wait below end only when this
                // particular message has been stored.
                int before = Constants.dbManager.query("P1001", 0, 10, "P1002").size();
                friend.send("SEND_MSG", new JSONObject().put("target", "P1001").put("targetType", 0)
                        .put("msgType", "TEXT").put("msgContent", text).put("chatId", "c-4"));
                ChatFixture.waitFor("the message stored", () -> Constants.dbManager.query("P1001", 0, 10, "P1002").size() == before + 1);
            }
        }
        Context app = RuntimeEnvironment.getApplication();
        Set<String> shown = new HashSet<String>();
        // The body text of every posted notification is collected, and the assertion needs just
        // one of them to match.
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            shown.add(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
        // The expected text is the notify_recive_msg format filled with a count of 2 and
        // Constants.appNotifiName, so one notice has to count both messages.
        assertTrue(shown.contains(String.format(app.getString(com.do1.minaim.R.string.notify_recive_msg), 2, Constants.appNotifiName)));
    }

    @Test
    public void loginElsewhereLogsTheUserOut() throws Exception {
        ChatFixture.logIn("P1001");
        Robolectric.buildActivity(IMIndexActivity.class).setup();
        // A second peer logged in as the same user P1001 is the login elsewhere; the wait stays
        // inside the try so that peer is still connected when the toast appears.
        try (ChatFixture.Peer sameUser = new ChatFixture.Peer("P1001")) {
            ChatFixture.waitFor("the notice", () -> ShadowToast.getTextOfLatestToast() != null);
        }
        assertEquals("您的账号已在其他设备登录，请重新登录", ShadowToast.getTextOfLatestToast());
        // This is the app's own Constants, not the chat library's class imported above; it must
        // report that the session has ended.
        assertFalse(cn.com.do1.zxjy.common.Constants.isLogin());
    }
}
