/*
 * Checks group creation across three screens: friend picking, group naming, and the admin-setting
 * screen. It picks both friends as P1001, confirms, and builds the naming screen from the intent
 * the picker started. It then enters a name and waits until the admin screen is launched. Finally
 * it reads the new group's id from that launch intent and compares the server's member records for
 * the group against the expected members.
 */
package cn.com.do1.zxjy.ui.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.do1.zxjy.R;

import com.do1.minaim.session.ChatFixture;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandIns;

/** Creating a group: pick friends, name the group, then its admins are set. */
@RunWith(RobolectricTestRunner.class)
public class NewGroupActivityTest {

    @Before
    public void setUp() {
        ChatFixture.reset();
        ChatFixture.logIn("P1001");
    }

    @After
    public void tearDown() {
        ChatFixture.closeLink();
    }

    @Test
    public void pickedFriendsBecomeMembersOfTheNamedGroup() {
        // The picker starts with no intent extras.
        NewGroupActivity pick = Robolectric.buildActivity(NewGroupActivity.class).setup().get();
        ListView friends = (ListView) pick.findViewById(R.id.listView_new_group);
        ChatFixture.waitFor("the friends", () -> friends.getAdapter() != null);
        // P1001 is expected to have exactly two friends, and both get picked.
        assertEquals(2, friends.getAdapter().getCount());
        // Clicks positions 0 and 1 with a null view; the selection must depend only on the
        // position.
        friends.performItemClick(null, 0, 0);
        friends.performItemClick(null, 1, 0);
        pick.findViewById(R.id.button1).performClick();

        // Builds the naming screen from the intent the picker started, so the picked friends reach
        // it only through that intent.
        GroupNameActivity name = Robolectric.buildActivity(GroupNameActivity.class,
                shadowOf(pick).getNextStartedActivity()).setup().get();
        ((EditText) name.findViewById(R.id.groupName)).setText("家长委员会");
        name.findViewById(R.id.button_finish).performClick();
        // Creating the group is asynchronous; the admin screen starts only after the server
        // replies. `peek` leaves the intent queued for the next line.
        ChatFixture.waitFor("the admin screen", () -> shadowOf(name).peekNextStartedActivity() != null);
        Intent admins = shadowOf(name).getNextStartedActivity();
        assertEquals(GroupAdminSetActivity.class.getName(), admins.getComponent().getClassName());

        // The new group's id is known only from the extra passed to the admin screen.
        String groupId = admins.getStringExtra("groupId");
        Set<String> members = new HashSet<String>();
        // Collects the user ids of every server member record for this group; a set ignores order
        // and repeated records.
        for (Map<String, Object> m : StandIns.start().records("imGroupMembers")) {
            if (groupId.equals(m.get("groupId"))) {
                members.add(String.valueOf(m.get("userId")));
            }
        }
        // The members must be the creator P1001 plus the two picked friends.
        assertEquals(new HashSet<String>(Arrays.asList("P1001", "T3001", "P1002")), members);
    }
}
