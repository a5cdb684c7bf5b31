package com.do1.minaim.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.do1.minaim.R;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.session.ChatFixture;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandIns;

/** The address book's groups (legacy): apply to join a group, open a group's members. */
@RunWith(RobolectricTestRunner.class)
public class ContactGroupActivityTest {

    @Before
    public void setUp() {
        ChatFixture.reset();
        ChatFixture.logIn("P1001");
    }

    @After
    public void tearDown() {
        ChatFixture.closeLink();
    }

    /**
     * Reads the groupId of the row map the adapter holds at the given position; the cast takes
     * each item to be a map.
     */
    @SuppressWarnings("unchecked")
    private static String groupId(ListView list, int position) {
        return String.valueOf(((Map<String, Object>) list.getAdapter().getItem(position)).get("groupId"));
    }

    @Test
    public void aGroupIsAppliedForAndAJoinedGroupShowsItsMembers() {
        // as the address book's "groups" row opens it
        ContactGroupActivity groups = Robolectric.buildActivity(ContactGroupActivity.class,
                new Intent(ActivityNames.ContactGroup)).setup().get();
        ListView list = (ListView) groups.findViewById(R.id.listview);
        // Two groups plus the count row make three rows, and the adapter may still be null until
        // the list has loaded.
        ChatFixture.waitFor("the groups", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2 + 1);
        // G2, the group applied for below, sits at position 1.
        assertEquals("G2", groupId(list, 1));
        View toJoin = list.getAdapter().getView(1, null, list);
        // The first row's reply link is gone, unlike the link on the row used for the application.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.tv_reply).getVisibility());

        toJoin.findViewById(R.id.tv_reply).performClick();
        Dialog apply = ShadowDialog.getLatestDialog();
        ((EditText) apply.findViewById(R.id.editText)).setText("我是李小明的家长");
        apply.findViewById(R.id.sure).performClick();
        ChatFixture.waitFor("the application", () -> "申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> sent = StandIns.start().records("groupJoinApplies").get(0);
        assertEquals("G2", sent.get("groupId"));
        assertEquals("P1001", sent.get("userId"));

        // Tapping the first row starts the detail screen, which is built from the intent that the
        // list started.
        list.performItemClick(null, 0, 0);
        ContactGroupDetailActivity detail = Robolectric.buildActivity(ContactGroupDetailActivity.class,
                shadowOf(groups).getNextStartedActivity()).setup().get();
        // name1 exists only once the member grid has been filled.
        ChatFixture.waitFor("the members", () -> detail.findViewById(R.id.name1) != null);
        assertEquals("王丽", ((TextView) detail.findViewById(R.id.name1)).getText().toString());
    }
    @Test
    public void tappingTheGroupCountRowOpensNothing() {
        ContactGroupActivity groups = Robolectric.buildActivity(ContactGroupActivity.class,
                new Intent(ActivityNames.ContactGroup)).setup().get();
        ListView list = (ListView) groups.findViewById(R.id.listview);
        ChatFixture.waitFor("the groups", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2 + 1);

        // the last row is the count of the groups
        list.performItemClick(null, 2, 0);
        // Position 2 is the count row, so no screen may start.
        assertEquals(null, shadowOf(groups).getNextStartedActivity());
        list.performItemClick(null, 0, 0);
        // The started intent carries the groupId of the tapped row.
        assertEquals(groupId(list, 0), shadowOf(groups).getNextStartedActivity().getStringExtra("groupId"));
    }
}
