package cn.com.do1.zxjy.ui.chat;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.ChatGroupInfo;
import cn.com.do1.zxjy.bean.Roster;

import com.do1.minaim.session.ChatFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat hub: its friends and groups tabs. */
@RunWith(RobolectricTestRunner.class)
public class MyChatActivityTest {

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
    public void friendsTabListsTheRoster() {
        hub.getTabHost().setCurrentTabByTag(MyChatActivity.TAB2_NAME);
        MyFriendsActivity friends = (MyFriendsActivity) hub.getLocalActivityManager().getCurrentActivity();
        ListView teachers = (ListView) friends.findViewById(R.id.friend_list);
        ListView parents = (ListView) friends.findViewById(R.id.friend_list2);
        ChatFixture.waitFor("the roster", () -> parents.getAdapter() != null);
        assertEquals("刘老师", ((Roster) teachers.getAdapter().getItem(0)).getPersonName());
        assertEquals("陈刚", ((Roster) parents.getAdapter().getItem(0)).getPersonName());
    }

    private static ChatGroupInfo group(ListView list, int position) {
        return (ChatGroupInfo) list.getAdapter().getItem(position);
    }

    @Test
    public void groupsTabListsMyGroupsAndOpensTheirChat() {
        hub.getTabHost().setCurrentTabByTag(MyChatActivity.TAB3_NAME);
        MyGroupsActivity groups = (MyGroupsActivity) hub.getLocalActivityManager().getCurrentActivity();
        ListView mine = (ListView) groups.findViewById(R.id.listView_mygroup);
        ListView toJoin = (ListView) groups.findViewById(R.id.listView_maybe_add_group);
        ChatFixture.waitFor("the groups", () -> toJoin.getAdapter() != null);
        assertEquals(1, mine.getAdapter().getCount());
        assertEquals("G2", group(toJoin, 0).getGroupId());

        mine.performItemClick(null, 0, 0);
        Intent chat = shadowOf((Activity) hub).getNextStartedActivity();
        assertEquals(IMChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("G1", chat.getStringExtra("targetId"));
        assertEquals("1", chat.getStringExtra("isGroupChat"));
    }

    @Test
    public void searchFromTheGroupsMenuFindsGroupsByName() {
        hub.getTabHost().setCurrentTabByTag(MyChatActivity.TAB3_NAME);
        hub.findViewById(R.id.head_add).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_search).performClick();
        SearchGroupActivity search = Robolectric.buildActivity(SearchGroupActivity.class,
                shadowOf((Activity) hub).getNextStartedActivity()).setup().get();

        EditText keyword = (EditText) search.findViewById(R.id.edit_search);
        keyword.setText("大语文");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEND);
        ListView mine = (ListView) search.findViewById(R.id.listView_mygroup);
        ListView toJoin = (ListView) search.findViewById(R.id.listView_maybe_add_group);
        ChatFixture.waitFor("the search result", () -> mine.getAdapter() != null && mine.getAdapter().getCount() == 0);
        assertEquals(1, toJoin.getAdapter().getCount());
        assertEquals("一年级大语文班家长群", group(toJoin, 0).getGroupName());
    }
}
