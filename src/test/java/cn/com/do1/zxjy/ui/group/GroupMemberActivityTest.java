/*
 * Tests the member list of group G1 as its owner T3001 sees it, both on first opening and after
 * the activity is recreated. The screen is started with the extras GroupInformationActivity uses.
 * The test waits for at least three adapter rows, then subtracts the header and footer views to
 * count exactly three members. A long press on a member of this class group (groupType "1") must
 * show the toast refusing removal rather than remove the member. ChatFixture supplies the login
 * and data before each test and closes the chat link afterwards.
 */
package cn.com.do1.zxjy.ui.group;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.com.do1.zxjy.R;

import com.do1.minaim.session.ChatFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A group's member list, seen by the group's owner; members of a class group stay. */
@RunWith(RobolectricTestRunner.class)
public class GroupMemberActivityTest {

    @Before
    public void setUp() {
        // Resets the chat data and logs in T3001, the owner of G1, so the long press at 184
        // reaches the owner's removal path.
        ChatFixture.reset();
        ChatFixture.logIn("T3001");
    }

    @After
    public void tearDown() {
        // Closing the link after each test keeps a connection opened by one test from carrying
        // into the next.
        ChatFixture.closeLink();
    }

    @Test
    public void ownerSeesTheMembersButCannotRemoveThemFromAClassGroup() {
        // as GroupInformationActivity opens it ("查看全部成员")
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupMemberActivity.class)
                .putExtra("groupId", "G1").putExtra("groupType", "1").putExtra("groupNum", "3");
        GroupMemberActivity screen = Robolectric.buildActivity(GroupMemberActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        // The check uses ">= 3" only to know the adapter has loaded; the exact member count is
        // asserted at 182 once the header and footer are subtracted.
        ChatFixture.waitFor("the members", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        int header = list.getHeaderViewsCount();
        assertEquals(3, list.getAdapter().getCount() - header - list.getFooterViewsCount());

        // Position header + 1 is the second member row. A view of null is enough here because the
        // refusal depends on the group type, not on the row.
        list.getOnItemLongClickListener().onItemLongClick(list, null, header + 1, 0);
        assertEquals("卓越班级群不能踢除群成员", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMembersComeBackWhenTheScreenIsRecreated() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupMemberActivity.class)
                .putExtra("groupId", "G1").putExtra("groupType", "1").putExtra("groupNum", "3");
        ActivityController<GroupMemberActivity> members = Robolectric.buildActivity(GroupMemberActivity.class, intent).setup();
        // recreate runs the full destroy and create cycle that a turn of the screen causes.
        members.recreate(); // as after a turn of the screen
        final ViewGroup content = (ViewGroup) members.get().findViewById(R.id.content);
        // After recreation the content view can hold more than one child, so the list is taken
        // from the last one, which is drawn on top.
        final ListView list = (ListView) content.getChildAt(content.getChildCount() - 1).findViewById(android.R.id.list); // the list on top
        ChatFixture.waitFor("the members", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        int header = list.getHeaderViewsCount();
        assertEquals(3, list.getAdapter().getCount() - header - list.getFooterViewsCount());

        list.getOnItemLongClickListener().onItemLongClick(list, null, header + 1, 0);
        assertEquals("卓越班级群不能踢除群成员", ShadowToast.getTextOfLatestToast());
    }
}
