package cn.com.do1.zxjy.ui.group;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.do1.zxjy.R;

import com.do1.minaim.apptool.Constants;
import com.do1.minaim.session.ChatFixture;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StandIns;

/** A group's information screen (from the group chat's title button): details and do-not-disturb. */
@RunWith(RobolectricTestRunner.class)
public class GroupInformationActivityTest {

    @Before
    public void setUp() {
        ChatFixture.reset();
        // Logs in as P1001, the member whose do-not-disturb flag `dnd` later reads.
        ChatFixture.logIn("P1001");
    }

    @After
    public void tearDown() {
        ChatFixture.closeLink();
    }

    /**
     * Scans the server's `imGroupMembers` records for the record matching both ids and returns its
     * `isDnd` field through `String.valueOf`. A missing field therefore reads as "null", while no
     * matching record returns null.
     */
    private static String dnd(String groupId, String userId) {
        for (Map<String, Object> m : StandIns.start().records("imGroupMembers")) {
            if (groupId.equals(m.get("groupId")) && userId.equals(m.get("userId"))) {
                return String.valueOf(m.get("isDnd"));
            }
        }
        return null;
    }

    @Test
    public void showsTheGroupAndMutesItOnRequest() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupInformationActivity.class).putExtra("groupId", "G1");
        GroupInformationActivity screen = Robolectric.buildActivity(GroupInformationActivity.class, intent).setup().get();
        TextView name = (TextView) screen.findViewById(R.id.groupname);
        // The group details load asynchronously; a non-empty name means they have arrived.
        ChatFixture.waitFor("the group", () -> name.getText().length() > 0);
        assertEquals("三年级数学提高班家长群", name.getText().toString());
        // The member count appears inside the label text, here 3 members.
        assertEquals("查看全部成员（3）", ((TextView) screen.findViewById(R.id.groupNum)).getText().toString());

        ((CheckBox) screen.findViewById(R.id.msgSwitch)).setChecked(true);
        // Checking the switch must mark G1 as closed in the local database; the test waits for
        // that before checking the server.
        ChatFixture.waitFor("muted", () -> Constants.dbManager.queryCloseById("G1"));
        // The server's member record for P1001 in G1 must now hold isDnd "1".
        assertEquals("1", dnd("G1", "P1001"));
    }

    @Test
    public void myNicknameInTheGroupIsKeptAndShown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupInformationActivity.class).putExtra("groupId", "G1");
        GroupInformationActivity screen = Robolectric.buildActivity(GroupInformationActivity.class, intent).setup().get();
        TextView name = (TextView) screen.findViewById(R.id.groupname);
        ChatFixture.waitFor("the group", () -> name.getText().length() > 0);
        // Tapping the nickname row opens an input dialog, which is taken as the latest dialog
        // shown.
        screen.findViewById(R.id.nickname).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.editText)).setText("小明妈妈");
        ask.findViewById(R.id.btn_finish).performClick();
        // Clears the name so that the following wait can tell when the reload has filled it in
        // again; without this, the wait would pass at once on the old text.
        name.setText("");
        // the screen reloads the group after the nickname is kept
        ChatFixture.waitFor("the reload", () -> name.getText().length() > 0);
        assertEquals("小明妈妈", ((TextView) screen.findViewById(R.id.nickname)).getText().toString());
    }
}
