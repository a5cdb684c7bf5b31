package cn.com.do1.zxjy.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.do1.zxjy.bean.GroupMemberInfo;

import com.do1.minaim.apptool.Constants;
import com.do1.minaim.db.model.ChatDataVO;
import com.do1.minaim.session.ChatFixture;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The chat screen: sending and receiving with a friend or a group, mentions, the draft, the profile. */
@RunWith(RobolectricTestRunner.class)
public class IMChatActivityTest {

    private ActivityController<IMChatActivity> screen;

    @Before
    public void setUp() {
        ChatFixture.reset();
        ChatFixture.logIn("P1001");
    }

    /** Opens the chat as MyFriendsActivity (a friend) or MyGroupsActivity (a group) opens it. */
    private IMChatActivity open(String targetId, String name, String isGroupChat) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMChatActivity.class)
                .putExtra("chatId", "c-1").putExtra("targetId", targetId).putExtra("name", name)
                .putExtra("isGroupChat", isGroupChat);
        screen = Robolectric.buildActivity(IMChatActivity.class, intent).setup();
        return screen.get();
    }

    @After
    public void tearDown() {
        ChatFixture.closeLink();
    }

    private List<ChatDataVO> rows() {
        return Constants.dbManager.query("P1001", 0, 10, "P1002");
    }

    @Test
    public void sentTextReachesTheFriendAndIsMarkedSent() throws Exception {
        try (ChatFixture.Peer friend = new ChatFixture.Peer("P1002")) {
            IMChatActivity chat = open("P1002", "陈刚", "0");
            ((EditText) chat.findViewById(com.do1.minaim.R.id.inputText)).setText("明天几点接孩子？");
            chat.findViewById(com.do1.minaim.R.id.inputbutton).performClick();

            JSONObject push = friend.next("TEXTMSG").getJSONObject("data");
            assertEquals("明天几点接孩子？", push.getJSONObject("msgSummary").getString("content"));
            assertEquals("P1001", push.getJSONObject("sender").getString("userId"));
            ChatFixture.waitFor("the send confirmed", () -> "0".equals(rows().get(0).isSendOK));
            assertEquals(push.getString("msgId"), rows().get(0).msgId);
        }
    }

    @Test
    public void textFromTheFriendShowsInTheOpenChat() throws Exception {
        open("P1002", "陈刚", "0");
        try (ChatFixture.Peer friend = new ChatFixture.Peer("P1002")) {
            friend.send("SEND_MSG", new JSONObject().put("target", "P1001").put("targetType", 0)
                    .put("msgType", "TEXT").put("msgContent", "七点半校门口").put("chatId", "c-1"));
            ChatFixture.waitFor("the message shown", () -> shows(screen.get().getWindow().getDecorView(), "七点半校门口"));
            ChatDataVO row = rows().get(0);
            assertEquals("0", row.isMyself);
            assertEquals("陈刚", row.userName);
        }
    }

    @Test
    public void titleButtonOpensTheFriendsProfile() {
        open("P1002", "陈刚", "0");
        screen.get().findViewById(com.do1.minaim.R.id.rightImage).performClick();
        Intent started = shadowOf(screen.get()).getNextStartedActivity();
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0));
        assertEquals("P1002", started.getStringExtra("userId"));
    }

    @Test
    public void groupChatLoadsItsMembersAndRelaysToThem() throws Exception {
        IMChatActivity chat = open("G1", "三年级数学提高班家长群", "1");
        ChatFixture.waitFor("the members", () -> Constants.dbManager.queryPersonByGroupId("G1").size() == 3);
        ChatFixture.waitFor("the title", () -> "三年级数学提...(3人)".equals(
                ((TextView) chat.findViewById(com.do1.minaim.R.id.centerTitle)).getText().toString()));
        try (ChatFixture.Peer member = new ChatFixture.Peer("P1002")) {
            ((EditText) chat.findViewById(com.do1.minaim.R.id.inputText)).setText("各位家长好");
            chat.findViewById(com.do1.minaim.R.id.inputbutton).performClick();
            JSONObject push = member.next("TEXTMSG").getJSONObject("data");
            assertEquals("各位家长好", push.getJSONObject("msgSummary").getString("content"));
            assertEquals("G1", push.getJSONObject("sender").getString("groupId"));
        }
    }

    @Test
    public void typingAtInAGroupPicksMembersToMention() {
        IMChatActivity chat = open("G1", "三年级数学提高班家长群", "1");
        ChatFixture.waitFor("the members", () -> Constants.dbManager.queryPersonByGroupId("G1").size() == 3);
        EditText input = (EditText) chat.findViewById(com.do1.minaim.R.id.inputText);
        input.setText("请@");
        ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(999, asked.requestCode);

        ReferToGroupFriendActivity picker = Robolectric.buildActivity(ReferToGroupFriendActivity.class, asked.intent).setup().get();
        ListView members = (ListView) picker.findViewById(cn.com.do1.zxjy.R.id.listView_new_group);
        ChatFixture.waitFor("the members", () -> members.getAdapter() != null);
        for (int i = 0; i < members.getAdapter().getCount(); i++) {
            if ("P1002".equals(((GroupMemberInfo) members.getAdapter().getItem(i)).getUserId())) {
                members.getOnItemClickListener().onItemClick(members, members.getAdapter().getView(i, null, members), i, 0);
            }
        }
        picker.findViewById(cn.com.do1.zxjy.R.id.button1).performClick();
        shadowOf(chat).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("请@陈刚 ", input.getText().toString());
    }

    @Test
    public void unsentTextIsKeptForTheNextVisit() {
        open("P1002", "陈刚", "0");
        ((EditText) screen.get().findViewById(com.do1.minaim.R.id.inputText)).setText("下周三");
        screen.pause().stop().destroy();
        Intent again = new Intent(RuntimeEnvironment.getApplication(), IMChatActivity.class)
                .putExtra("targetId", "P1002").putExtra("name", "陈刚").putExtra("isGroupChat", "0");
        IMChatActivity chat = Robolectric.buildActivity(IMChatActivity.class, again).setup().get();
        assertEquals("下周三", ((EditText) chat.findViewById(com.do1.minaim.R.id.inputText)).getText().toString());
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.isShown();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
