package com.do1.minaim.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.do1.minaim.R;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.session.ChatFixture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StandIns;

/** A group's chat settings (legacy chat screen): notices off, the group renamed, the group left. */
@RunWith(RobolectricTestRunner.class)
public class ChatSetActivityTest {

    @Before
    public void setUp() {
        ChatFixture.reset();
        ChatFixture.logIn("P1001");
    }

    @After
    public void tearDown() {
        ChatFixture.closeLink();
    }

    private static String groupName(String groupId) {
        for (Map<String, Object> g : StandIns.start().records("imGroups")) {
            if (groupId.equals(g.get("groupId"))) {
                return String.valueOf(g.get("groupName"));
            }
        }
        return null;
    }

    private static ChatSetActivity openSettings() {
        // The group chat is opened for G1 with an empty chatId and isGroupChat given as the string
        // "1".
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Chat2Activity.class).putExtra("chatId", "")
                .putExtra("targetId", "G1").putExtra("name", "三年级数学提高班家长群").putExtra("isGroupChat", "1");
        Chat2Activity chat = Robolectric.buildActivity(Chat2Activity.class, open).setup().get();
        chat.findViewById(R.id.rightImage).performClick();
        ChatSetActivity settings = Robolectric.buildActivity(ChatSetActivity.class,
                shadowOf(chat).getNextStartedActivityForResult().intent).setup().get();
        // personList is static and shared by the settings screen; G1 must show its three members
        // before any action is taken.
        ChatFixture.waitFor("the members", () -> ChatSetActivity.personList.size() == 3);
        return settings;
    }

    @Test
    public void aMemberLeavesTheGroup() {
        ChatSetActivity settings = openSettings();
        settings.findViewById(R.id.exitGroup).performClick();
        // Confirming through the latest dialog's submit view is what sends the leave request.
        ShadowDialog.getLatestDialog().findViewById(settings.ID_SUBMIT).performClick();
        ChatFixture.waitFor("left", settings::isFinishing);
        List<Object> members = new ArrayList<Object>();
        for (Map<String, Object> m : StandIns.start().records("imGroupMembers")) {
            if ("G1".equals(m.get("groupId"))) {
                members.add(m.get("userId"));
            }
        }
        // After P1001 leaves, the remaining G1 members, in record order, are T3001 and P1002.
        assertEquals(Arrays.asList("T3001", "P1002"), members);
    }

    @Test
    public void groupSettingsMuteTheGroupAndRenameIt() {
        ChatSetActivity settings = openSettings();

        settings.findViewById(R.id.OffLayout).performClick();
        // Muting is checked at once in the local database, without waiting.
        assertTrue(Constants.dbManager.queryCloseById("G1"));

        settings.findViewById(R.id.departNameLayout).performClick();
        ShadowActivity.IntentForResult rename = shadowOf(settings).getNextStartedActivityForResult();
        UpdateTextActivity edit = Robolectric.buildActivity(UpdateTextActivity.class, rename.intent).setup().get();
        ((EditText) edit.findViewById(R.id.editText)).setText("数学提高班家长群");
        edit.findViewById(R.id.rightImage).performClick();
        // Robolectric does not pass the edit screen's result back by itself, so it is delivered to
        // the settings screen by hand.
        shadowOf(settings).receiveResult(rename.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        TextView shown = (TextView) settings.findViewById(R.id.departName);
        // The shown name changes only once the rename completes, so the test waits for it before
        // checking the server's record.
        ChatFixture.waitFor("renamed", () -> "数学提高班家长群".equals(shown.getText().toString()));
        assertEquals("数学提高班家长群", groupName("G1"));
    }
}
