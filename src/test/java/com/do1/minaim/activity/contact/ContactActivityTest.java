/*
 * Tests the legacy address book, ContactActivity, as staff member T3001 sees it. Opening the
 * screen imports the organisation's nodes and people into Constants.dbManager. imported() reads
 * three status flags in Constants.sharedProxy to tell when that import has finished. The list
 * shows either nodes or people, and rows are read through name(). Tapping a node moves into it,
 * and tapping a person starts FriendsDetailActivity. The tests cover browsing and search, the
 * security level that limits which people a department shows, and a version bump on the server.
 * That bump shows a tips bar, and tapping it syncs the added person. Each test ends by closing the
 * chat link, resetting StandIns and letting a 5 s guard pass.
 */
package com.do1.minaim.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.do1.minaim.R;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.apptool.ShareType;
import com.do1.minaim.session.ChatFixture;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StandIns;

/** The organisation's address book (legacy), as a member of staff sees it: synced, browsed, searched, updated. */
@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    @Before
    public void setUp() {
        ChatFixture.reset();
        ChatFixture.logIn("T3001");
    }

    @After
    public void tearDown() {
        // The link is closed before the data is reset, so nothing from the live session writes
        // into the fresh records.
        ChatFixture.closeLink();
        StandIns.start().reset();
        // the screen's 5 s guard on starting an import passes before the next test opens it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @SuppressWarnings("unchecked")
    private static String name(ListView list, int position) {
        // Adapter items are maps, and "personName" holds a row's name for both nodes and people.
        // Position 0 is the leading row, so names start at position 1.
        return String.valueOf(((Map<String, Object>) list.getAdapter().getItem(position)).get("personName"));
    }

    private static boolean imported() {
        // The import counts as finished only when all three status flags read "1"; a missing flag
        // defaults to "0".
        return "1".equals(Constants.sharedProxy.getString(ShareType.IMPORT_PERSON_STATUS, "0"))
                && "1".equals(Constants.sharedProxy.getString(ShareType.IMPORT_PERSON_NODE_STATUS, "0"))
                && "1".equals(Constants.sharedProxy.getString(ShareType.IMPORT_TB_IM_NODE_STATUS, "0"));
    }

    @Test
    public void theAddressBookSyncsTheStaffOpensAPersonFromADepartmentAndFindsOneByName() {
        ContactActivity book = Robolectric.buildActivity(ContactActivity.class).setup().get();
        ListView list = (ListView) book.findViewById(R.id.list_view);
        // Waiting for the two people of node N2 in the local database, as well as the one top node
        // on screen, makes sure the import has stored people before the test browses.
        ChatFixture.waitFor("the synced staff", () -> Constants.dbManager.queryNodePerson("N2", null).size() == 2
                && list.getAdapter() != null && list.getAdapter().getCount() == 1 + 1);
        assertEquals("天河校区", name(list, 1));

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // The campus "天河校区" lists two entries: the person 黄校长 and the department 教务处.
        ChatFixture.waitFor("the department", () -> list.getAdapter().getCount() == 1 + 2);
        assertEquals("黄校长", name(list, 1));
        assertEquals("教务处", name(list, 2));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent profile = shadowOf(book).getNextStartedActivity();
        assertEquals(ActivityNames.FriendsDetailActivity, profile.getAction());
        // Tapping a person starts FriendsDetailActivity by action name, with that person's id as
        // "userId".
        assertEquals("M4001", profile.getStringExtra("userId"));

        book.findViewById(R.id.rightBtn).performClick();
        // R.id.rightBtn switches the list to all people, six in all; typing "周" into the keyword
        // field narrows it to 周老师.
        ChatFixture.waitFor("the people", () -> list.getAdapter().getCount() == 1 + 6);
        ((EditText) book.findViewById(R.id.keyword)).setText("周");
        ChatFixture.waitFor("the search", () -> list.getAdapter().getCount() == 1 + 1);
        assertEquals("周老师", name(list, 1));
    }

    @Test
    public void aDepartmentShowsThePeopleUpToTheStaffsOwnSecurityLevel() {
        // 刘老师 may see level 2; 周老师's details are level 2
        StandIns server = StandIns.start();
        List<Map<String, Object>> users = server.records("imUsers");
        // indexOf finds T3002 by map equality with ChatFixture.imUser, so the fixture's map must
        // match the stored record field for field.
        users.get(users.indexOf(ChatFixture.imUser("T3002"))).put("infoSecuLevel", 2);
        server.records("imUsers", users);
        ContactActivity book = Robolectric.buildActivity(ContactActivity.class).setup().get();
        ListView list = (ListView) book.findViewById(R.id.list_view);
        ChatFixture.waitFor("the synced book", () -> imported() && list.getAdapter() != null && list.getAdapter().getCount() == 1 + 1);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        ChatFixture.waitFor("the campus", () -> list.getAdapter().getCount() == 1 + 2);
        // Position 2 in the campus is the department 教务处. It lists 刘老师 and 周老师, since 周老师's level
        // 2 is within what 刘老师 may see.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        ChatFixture.waitFor("the department", () -> "刘老师".equals(name(list, 1)));
        assertEquals(1 + 2, list.getAdapter().getCount());
        assertEquals("周老师", name(list, 2));
    }

    @Test
    public void aBookChangedAfterTheFirstImportShowsTheTipsBarOnTheNextOpeningWhoseTapSyncsTheNewPerson() {
        ActivityController<ContactActivity> screen = Robolectric.buildActivity(ContactActivity.class).setup();
        ListView list = (ListView) screen.get().findViewById(R.id.list_view);
        View tips = screen.get().findViewById(R.id.tipsLayout);
        // After the first import the stored contact version is "3", and the tips bar stays hidden
        // because nothing is newer.
        ChatFixture.waitFor("the first import and its version", () -> imported() && list.getAdapter() != null
                && list.getAdapter().getCount() == 1 + 1
                && "3".equals(Constants.sharedProxy.getString(ShareType.CONTACT_VERSON, "")));
        assertEquals(View.GONE, tips.getVisibility());

        StandIns server = StandIns.start();
        List<Map<String, Object>> versions = server.records("contactVersions");
        // Raising the server's version to 4 and adding 吴老师 (T3003) to node N1 through a new person
        // record and a person-node link with refId R4 makes the book newer than the local copy.
        versions.get(0).put("version", 4);
        server.records("contactVersions", versions);
        Map<String, Object> wu = new HashMap<String, Object>(ChatFixture.imUser("T3002"));
        wu.put("userId", "T3003");
        wu.put("personName", "吴老师");
        wu.put("deptId", "N1");
        List<Map<String, Object>> users = server.records("imUsers");
        users.add(wu);
        server.records("imUsers", users);
        List<Map<String, Object>> refs = server.records("personNodes");
        refs.add(Map.of("nodeId", "N1", "personId", "T3003", "refId", "R4"));
        server.records("personNodes", refs);

        // Pausing and resuming makes the screen check the version again, which shows the tips bar.
        screen.pause().resume();
        ChatFixture.waitFor("the tips bar", () -> tips.getVisibility() == View.VISIBLE);
        screen.get().findViewById(R.id.tips).performClick();
        // Tapping the tips re-imports, after which N1 holds two people locally.
        ChatFixture.waitFor("the new person synced", () -> imported()
                && Constants.dbManager.queryNodePerson("N1", null).size() == 2);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // The campus now lists three entries, with 吴老师 at position 2.
        ChatFixture.waitFor("the campus", () -> list.getAdapter().getCount() == 1 + 3);
        assertEquals("吴老师", name(list, 2));
        // Once the new version has been synced, another resume finds nothing newer and keeps the
        // tips bar hidden.
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, tips.getVisibility());
    }
}
