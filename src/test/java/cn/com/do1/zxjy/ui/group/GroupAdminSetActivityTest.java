package cn.com.do1.zxjy.ui.group;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.bean.GroupMemberInfo;

import com.do1.minaim.session.ChatFixture;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StandIns;

/** The owner picks a group's administrators. */
@RunWith(RobolectricTestRunner.class)
public class GroupAdminSetActivityTest {

    @Before
    public void setUp() {
        ChatFixture.reset();
        ChatFixture.logIn("T3001");
    }

    @After
    public void tearDown() {
        ChatFixture.closeLink();
    }

    private static String memberType(String groupId, String userId) {
        for (Map<String, Object> m : StandIns.start().records("imGroupMembers")) {
            if (groupId.equals(m.get("groupId")) && userId.equals(m.get("userId"))) {
                return String.valueOf(m.get("memberType"));
            }
        }
        return null;
    }

    @Test
    public void aPickedMemberBecomesAdministrator() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupAdminSetActivity.class).putExtra("groupId", "G1");
        GroupAdminSetActivity screen = Robolectric.buildActivity(GroupAdminSetActivity.class, intent).setup().get();
        ListView members = (ListView) screen.findViewById(R.id.listView_new_group);
        ChatFixture.waitFor("the members", () -> members.getAdapter() != null);
        for (int i = 0; i < members.getAdapter().getCount(); i++) {
            if ("P1002".equals(((GroupMemberInfo) members.getAdapter().getItem(i)).getUserId())) {
                View row = members.getAdapter().getView(i, null, members);
                members.getOnItemClickListener().onItemClick(members, row, i, 0);
            }
        }
        screen.findViewById(R.id.button1).performClick();
        ChatFixture.waitFor("saved", screen::isFinishing);
        assertEquals("2", memberType("G1", "P1002"));
        assertEquals("3", memberType("G1", "P1001"));
    }
}
