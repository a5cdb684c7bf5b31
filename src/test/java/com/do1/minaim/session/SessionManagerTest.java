package com.do1.minaim.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.do1.zxjy.ZxjyFixture;
import cn.com.do1.zxjy.ui.MainActivity;
import cn.com.do1.zxjy.ui.chat.IMChatActivity;

import com.do1.minaim.activity.contact.ContactDetailActivity;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.zy.fmc.Screens;

import stubserver.StandIns;

/** The chat link: connect, REG and login with the signed-in or remembered account; the request line. */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    @Before
    public void setUp() {
        ChatFixture.reset();
    }

    @After
    public void tearDown() {
        ChatFixture.closeLink();
    }

    @Test
    public void startWithRememberedAccountLogsIntoChat() {
        // The chat user's name and the file server URL both come from the login reply.
        ChatFixture.logIn("P1001");
        assertEquals("王丽", BaseActivity.uservo.personName);
        assertEquals(StandIns.start().backendUrl() + "/file/", Constants.FILE_SERVER_URL);
    }

    /** 赵强, a parent on the community's blacklist, has his chat account too: no kick-out notice, still signed in. */
    @Test
    public void aBlacklistedParentLogsIntoChatAndStaysSignedIn() {
        ChatFixture.logIn("P1009");
        // No toast at all, since a kick-out notice would show one.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(cn.com.do1.zxjy.common.Constants.isLogin());
    }

    /**
     * A visitor's main screen opens and registers the link; the parent then signs in on the passport
     * page and, with no restart, chats: a friend's message shows in the chat and the reply reaches him.
     */
    @Test
    public void aPassportSignInLogsIntoTheOpenLinkAtOnce() throws Exception {
        // The main screen opens before any passport sign-in, so the link registers with no user.
        Robolectric.buildActivity(MainActivity.class).setup();
        ChatFixture.waitFor("the link registered", () -> SessionManager.regSuccess);
        // The sign-in must reach chat login over the link already registered, with no restart.
        ZxjyFixture.passportLogIn("P1002");
        ChatFixture.waitFor("the chat login", () -> "P1002".equals(BaseActivity.uservo.userId));

        Intent open = new Intent(RuntimeEnvironment.getApplication(), IMChatActivity.class)
                .putExtra("targetId", "P1001").putExtra("name", "王丽").putExtra("isGroupChat", "0");
        IMChatActivity chat = Robolectric.buildActivity(IMChatActivity.class, open).setup().get();
        try (ChatFixture.Peer friend = new ChatFixture.Peer("P1001")) {
            // Sent by P1001, the chat's target, to P1002, the user signed in here.
            friend.send("SEND_MSG", new JSONObject().put("target", "P1002").put("targetType", 0)
                    .put("msgType", "TEXT").put("msgContent", "周六一起去书店？").put("chatId", "c-9"));
            ChatFixture.waitFor("the message shown", () -> Screens.withText(chat.getWindow().getDecorView(), "周六一起去书店？") != null);
            ((EditText) chat.findViewById(com.do1.minaim.R.id.inputText)).setText("好的");
            chat.findViewById(com.do1.minaim.R.id.inputbutton).performClick();
            // The reply reaches the friend as a TEXTMSG push with the text at
            // data.msgSummary.content.
            assertEquals("好的", friend.next("TEXTMSG").getJSONObject("data").getJSONObject("msgSummary").getString("content"));
        }
    }

    /** The reply to request 10012 is routed by its id to the open contact screen, which shows it. */
    @Test
    public void aRequestIdHolding1001KeepsItsIdAndData() throws Exception {
        ChatFixture.logIn("P1001");
        Intent open = new Intent(ActivityNames.ContactDetailActivity).putExtra("userId", "P1009");
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, open).setup().get();
        TextView name = (TextView) detail.findViewById(com.do1.minaim.R.id.id_name);
        // This screen's own reply for P1009 comes first, so the later change to 陈刚 can only come
        // from request 10012.
        ChatFixture.waitFor("the contact's own reply", () -> "赵强".equals(name.getText().toString()));
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("userId", "P1002");
        // Request 10012 asks about P1002. The name turning to 陈刚 shows the reply came back to this
        // screen with its data.
        Constants.sessionManager.send(ReceiviType.USER_INFO, 10012, BroadcastType.userInfo, data);
        ChatFixture.waitFor("the reply to request 10012", () -> "陈刚".equals(name.getText().toString()));
    }
}
