package com.do1.minaim.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.do1.minaim.R;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.session.ChatFixture;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The organisation's address book (legacy), as a member of staff sees it: synced, browsed, searched. */
@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    @Before
    public void setUp() {
        ChatFixture.reset();
        ChatFixture.logIn("T3001");
    }

    @After
    public void tearDown() {
        ChatFixture.closeLink();
    }

    @SuppressWarnings("unchecked")
    private static String name(ListView list, int position) {
        return String.valueOf(((Map<String, Object>) list.getAdapter().getItem(position)).get("personName"));
    }

    @Test
    public void theAddressBookSyncsTheStaffOpensAPersonFromADepartmentAndFindsOneByName() {
        ContactActivity book = Robolectric.buildActivity(ContactActivity.class).setup().get();
        ListView list = (ListView) book.findViewById(R.id.list_view);
        ChatFixture.waitFor("the synced staff", () -> Constants.dbManager.queryNodePerson("N2", null).size() == 2
                && list.getAdapter() != null && list.getAdapter().getCount() == 1 + 1);
        assertEquals("天河校区", name(list, 1));

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        ChatFixture.waitFor("the department", () -> list.getAdapter().getCount() == 1 + 2);
        assertEquals("黄校长", name(list, 1));
        assertEquals("教务处", name(list, 2));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent profile = shadowOf(book).getNextStartedActivity();
        assertEquals(ActivityNames.FriendsDetailActivity, profile.getAction());
        assertEquals("M4001", profile.getStringExtra("userId"));

        book.findViewById(R.id.rightBtn).performClick();
        ChatFixture.waitFor("the people", () -> list.getAdapter().getCount() == 1 + 6);
        ((EditText) book.findViewById(R.id.keyword)).setText("周");
        ChatFixture.waitFor("the search", () -> list.getAdapter().getCount() == 1 + 1);
        assertEquals("周老师", name(list, 1));
    }
}
