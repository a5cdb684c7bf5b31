/*
 * Checks that the members ticked on a group's admin screen become its administrators and stay so
 * when the screen is reopened. Each round opens the screen for group G1 as user T3001 and waits
 * for the member list. It taps rows through `row`, saves with `save`, which waits until the screen
 * finishes, and reopens to read the ticks back through `ticked`. The rounds run in order: the
 * second round relies on the state saved by the first.
 */
package cn.com.do1.zxjy.ui.group;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.GroupMemberInfo;

import com.do1.minaim.session.ChatFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The owner picks a group's administrators. */
@RunWith(RobolectricTestRunner.class)
public class GroupAdminSetActivityTest {

    @Before
    public void setUp() {
        ChatFixture.reset();
        // Every test runs as T3001, the user who is expected to be allowed to set admins.
        ChatFixture.logIn("T3001");
    }

    @After
    public void tearDown() {
        // Closes the chat link opened by the login, so a later test does not inherit it.
        ChatFixture.closeLink();
    }

    private static GroupAdminSetActivity open() {
        // The group id G1 is passed under the extra `groupId`; each call builds a new screen
        // instance.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupAdminSetActivity.class).putExtra("groupId", "G1");
        GroupAdminSetActivity screen = Robolectric.buildActivity(GroupAdminSetActivity.class, intent).setup().get();
        ListView members = (ListView) screen.findViewById(R.id.listView_new_group);
        // The members load asynchronously; rows can only be searched once the adapter is set.
        ChatFixture.waitFor("the members", () -> members.getAdapter() != null);
        return screen;
    }

    /** The member's row as the screen draws it; with tap, the user taps it first. */
    private static View row(GroupAdminSetActivity screen, String userId, boolean tap) {
        // Looks up the member by comparing `userId` with each adapter item's user id, so row order
        // does not matter.
        ListView members = (ListView) screen.findViewById(R.id.listView_new_group);
        for (int i = 0; i < members.getAdapter().getCount(); i++) {
            if (userId.equals(((GroupMemberInfo) members.getAdapter().getItem(i)).getUserId())) {
                View row = members.getAdapter().getView(i, null, members);
                if (tap) {
                    // Calls the item click listener directly with id 0, the same path a user tap
                    // takes. The returned view is the one drawn before the click.
                    members.getOnItemClickListener().onItemClick(members, row, i, 0);
                }
                return row;
            }
        }
        // Fails with the user id as its message when no row belongs to that user.
        throw new AssertionError(userId);
    }

    private static void save(GroupAdminSetActivity screen) {
        // `button1` is the save button. The test waits until the screen is finishing, since saving
        // completes asynchronously.
        screen.findViewById(R.id.button1).performClick();
        ChatFixture.waitFor("saved", screen::isFinishing);
    }

    private static boolean ticked(GroupAdminSetActivity screen, String userId) {
        // A member counts as ticked only when the row's `imageView_on` is VISIBLE; GONE and
        // INVISIBLE both count as unticked.
        return row(screen, userId, false).findViewById(R.id.imageView_on).getVisibility() == View.VISIBLE;
    }

    /** The ticked members are the admins: 陈刚 is made one, then unticked for 王丽, and is one no longer. */
    @Test
    public void theTickedMembersAreTheAdministrators() {
        GroupAdminSetActivity screen = open();
        // First round: tick P1002 and save.
        row(screen, "P1002", true);
        save(screen);
        // Reopening rebuilds the list from saved data, so the checks below read what was kept, not
        // the taps in memory.
        screen = open();
        assertTrue(ticked(screen, "P1002"));
        assertFalse(ticked(screen, "P1001"));
        // A second tap on an already ticked member unticks it, so P1002 is dropped here.
        row(screen, "P1002", true);
        // P1001 is ticked in the same save, so the saved admin set changes from {P1002} to
        // {P1001}.
        row(screen, "P1001", true);
        save(screen);
        screen = open();
        assertTrue(ticked(screen, "P1001"));
        assertFalse(ticked(screen, "P1002"));
    }
}
