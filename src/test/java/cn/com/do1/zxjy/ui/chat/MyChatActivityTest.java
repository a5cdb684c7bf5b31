package cn.com.do1.zxjy.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.ChatGroupInfo;
import cn.com.do1.zxjy.bean.Roster;
import cn.com.do1.zxjy.ui.group.GroupInformationAddGroupChatActivity;
import cn.com.do1.zxjy.ui.group.NewGroupActivity;

import com.do1.minaim.session.ChatFixture;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StandIns;

/** The chat hub: its messages, friends and groups tabs and the groups menu. */
@RunWith(RobolectricTestRunner.class)
public class MyChatActivityTest {

    /**
     * Built anew in setUp for every test; the tab helpers read its local activity manager.
     */
    private MyChatActivity hub;

    @Before
    public void setUp() {
        ChatFixture.reset();
        ChatFixture.logIn("P1001");
        hub = Robolectric.buildActivity(MyChatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        ChatFixture.closeLink();
    }

    @Test
    public void messagesTabShowsANewConversationWithItsUnreadCount() throws Exception {
        // The messages tab is current right after setup, so it is read without a tab switch.
        IMIndexActivity messages = (IMIndexActivity) hub.getLocalActivityManager().getCurrentActivity();
        ListView list = (ListView) messages.findViewById(com.do1.minaim.R.id.listview);
        // The peer sends while P1001 is online, so the message arrives live and a conversation row
        // is added.
        try (ChatFixture.Peer friend = new ChatFixture.Peer("P1002")) {
            friend.send("SEND_MSG", new JSONObject().put("target", "P1001").put("targetType", 0)
                    .put("msgType", "TEXT").put("msgContent", "放学见").put("chatId", "c-3"));
            // The wait sits inside the try, so the peer stays connected until the row shows.
            ChatFixture.waitFor("the conversation listed", () -> list.getAdapter().getCount() == 1);
        }
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("陈刚", ((TextView) row.findViewById(com.do1.minaim.R.id.name)).getText().toString());
        assertEquals("放学见", ((TextView) row.findViewById(com.do1.minaim.R.id.content)).getText().toString());
        // A single message gives an unread badge of "1".
        assertEquals("1", ((TextView) row.findViewById(com.do1.minaim.R.id.unreads)).getText().toString());
    }

    @Test
    public void aFriendRequestLightsTheFriendsDots() throws Exception {
        MyFriendsActivity friends = (MyFriendsActivity) tab(MyChatActivity.TAB2_NAME);
        // The dot starts hidden, so showing later can only come from the request.
        assertEquals(View.GONE, friends.findViewById(R.id.friend_rect).getVisibility());
        try (ChatFixture.Peer headmaster = new ChatFixture.Peer("M4001")) {
            // APPLY_ROSTER with focusId P1001 is a friend request from M4001 to the logged-in
            // user.
            headmaster.send("APPLY_ROSTER", new JSONObject().put("focusId", "P1001").put("userMsg", "我是黄校长"));
            ChatFixture.waitFor("the dot", () -> friends.findViewById(R.id.friend_rect).getVisibility() == View.VISIBLE);
        }
        // The request lights both the dot inside the friends tab and the hub's own unreadFriends
        // badge.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.unreadFriends).getVisibility());
    }

    @Test
    public void friendsTabListsTheRosterAndALongPressDeletesAFriend() {
        MyFriendsActivity friends = (MyFriendsActivity) tab(MyChatActivity.TAB2_NAME);
        // The roster is split in two lists, teachers in friend_list and parents in friend_list2.
        ListView teachers = (ListView) friends.findViewById(R.id.friend_list);
        ListView parents = (ListView) friends.findViewById(R.id.friend_list2);
        // Only the parents' adapter is awaited, and the teachers' list is read right after, so the
        // test takes both to be filled by the same load.
        ChatFixture.waitFor("the roster", () -> parents.getAdapter() != null);
        assertEquals("刘老师", ((Roster) teachers.getAdapter().getItem(0)).getPersonName());
        assertEquals("陈刚", ((Roster) parents.getAdapter().getItem(0)).getPersonName());
        // The current adapter is kept so that the reload after the deletion can be detected as a
        // new adapter instance.
        ListAdapter first = parents.getAdapter();
        // The long-click listener is called directly for position 0, the only parent, as there is
        // no laid-out row to press.
        parents.getOnItemLongClickListener().onItemLongClick(parents, null, 0, 0);
        // The long press asks for confirmation first, and the friend is deleted only on OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();

        // The wait relies on the deletion replacing the adapter rather than changing the old one.
        ChatFixture.waitFor("the roster reloaded", () -> parents.getAdapter() != first);
        assertEquals(0, parents.getAdapter().getCount());
        // No rosters record may still link P1001 to P1002.
        for (Map<String, Object> r : StandIns.start().records("rosters")) {
            assertTrue(!("P1001".equals(r.get("ownerId")) && "P1002".equals(r.get("userId"))));
        }
    }

    /**
     * Makes the tab with this tag current and returns the child activity it hosts.
     */
    private Activity tab(String tag) {
        hub.getTabHost().setCurrentTabByTag(tag);
        return hub.getLocalActivityManager().getCurrentActivity();
    }

    /**
     * The group lists hold ChatGroupInfo items, and this helper does the cast.
     */
    private static ChatGroupInfo group(ListView list, int position) {
        return (ChatGroupInfo) list.getAdapter().getItem(position);
    }

    @Test
    public void groupsTabListsMyGroupsAndOpensTheirChat() {
        MyGroupsActivity groups = (MyGroupsActivity) tab(MyChatActivity.TAB3_NAME);
        ListView mine = (ListView) groups.findViewById(R.id.listView_mygroup);
        ListView toJoin = (ListView) groups.findViewById(R.id.listView_maybe_add_group);
        // Only the suggestions list is awaited, and the list of the user's own groups is read
        // right after.
        ChatFixture.waitFor("the groups", () -> toJoin.getAdapter() != null);
        assertEquals(1, mine.getAdapter().getCount());
        // P1001 belongs to one group, and G2 is the first group offered to join.
        assertEquals("G2", group(toJoin, 0).getGroupId());

        // Tapping the user's own group starts IMChatActivity from the hub, with targetId G1 and
        // isGroupChat as the string "1".
        mine.performItemClick(null, 0, 0);
        Intent chat = shadowOf((Activity) hub).getNextStartedActivity();
        assertEquals(IMChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("G1", chat.getStringExtra("targetId"));
        assertEquals("1", chat.getStringExtra("isGroupChat"));
    }

    @Test
    public void aGroupToJoinIsJoinedFromItsPage() {
        MyGroupsActivity groups = (MyGroupsActivity) tab(MyChatActivity.TAB3_NAME);
        ListView toJoin = (ListView) groups.findViewById(R.id.listView_maybe_add_group);
        ChatFixture.waitFor("the groups", () -> toJoin.getAdapter() != null);
        // Tapping the suggested G2 opens its information page, which is built from the hub's
        // started intent.
        toJoin.performItemClick(null, 0, 0);
        GroupInformationAddGroupChatActivity page = Robolectric.buildActivity(GroupInformationAddGroupChatActivity.class,
                shadowOf((Activity) hub).getNextStartedActivity()).setup().get();
        assertEquals("一年级大语文班家长群", ((TextView) page.findViewById(R.id.textView_name)).getText().toString());
        page.findViewById(R.id.button_add).performClick();
        // Joining finishes the page, and membership is then checked in the imGroupMembers records.
        ChatFixture.waitFor("joined", page::isFinishing);
        boolean member = false;
        for (Map<String, Object> m : StandIns.start().records("imGroupMembers")) {
            // member stays true once any record pairs G2 with P1001.
            member |= "G2".equals(m.get("groupId")) && "P1001".equals(m.get("userId"));
        }
        assertTrue(member);
    }

    /** Creation is offered by the parents' user type: refused while the test's own change denies it. */
    @Test
    public void theGroupsMenuOffersCreationByUserTypeAndFindsGroupsByName() {
        // types keeps the records as they were so they can be put back later, and denied is the
        // copy that gets changed.
        List<Map<String, Object>> types = StandIns.start().records("userTypes");
        List<Map<String, Object>> denied = StandIns.start().records("userTypes");
        // Setting createGroup to "0" on every record of userType 2 takes group creation away from
        // that type.
        denied.stream().filter(t -> "2".equals(t.get("userType"))).forEach(t -> t.put("createGroup", "0"));
        StandIns.start().records("userTypes", denied);
        hub.getTabHost().setCurrentTabByTag(MyChatActivity.TAB3_NAME);
        hub.findViewById(R.id.head_add).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The create entry is looked up once and reused; the test later opens the menu again and
        // expects this same popup content.
        View create = menu.getContentView().findViewById(R.id.btn_add);
        // The permission is fetched after the menu opens, so the test waits for the create entry
        // to turn GONE.
        ChatFixture.waitFor("the refusal", () -> create.getVisibility() == View.GONE);
        // The saved records are put back, and switching to the friends tab and back makes the
        // groups tab ask for the permission again.
        StandIns.start().records("userTypes", types);
        tab(MyChatActivity.TAB2_NAME);
        tab(MyChatActivity.TAB3_NAME);
        // With the usual records in place, the create entry must become VISIBLE again.
        ChatFixture.waitFor("the permission", () -> create.getVisibility() == View.VISIBLE);
        create.performClick();
        assertEquals(NewGroupActivity.class.getName(), shadowOf((Activity) hub).getNextStartedActivity().getComponent().getClassName());

        hub.findViewById(R.id.head_add).performClick();
        // The search entry of the same popup opens SearchGroupActivity, built from the hub's
        // started intent.
        menu.getContentView().findViewById(R.id.btn_search).performClick();
        SearchGroupActivity search = Robolectric.buildActivity(SearchGroupActivity.class,
                shadowOf((Activity) hub).getNextStartedActivity()).setup().get();

        EditText keyword = (EditText) search.findViewById(R.id.edit_search);
        keyword.setText("大语文");
        // The search runs on the keyboard's send action, not on typing.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEND);
        ListView mine = (ListView) search.findViewById(R.id.listView_mygroup);
        ListView toJoin = (ListView) search.findViewById(R.id.listView_maybe_add_group);
        // None of the user's own groups matches 大语文, so that list must be empty while the one
        // match is offered to join.
        ChatFixture.waitFor("the search result", () -> mine.getAdapter() != null && mine.getAdapter().getCount() == 0);
        assertEquals(1, toJoin.getAdapter().getCount());
        assertEquals("一年级大语文班家长群", group(toJoin, 0).getGroupName());
    }
}
