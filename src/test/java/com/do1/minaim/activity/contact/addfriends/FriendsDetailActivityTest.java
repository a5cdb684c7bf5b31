/*
 * Drives a chat friend's profile screen and the friend settings screen opened from it under
 * Robolectric, reading and checking data in the StandIns records. Each test opens the profile for
 * P1002 with an intent carrying "userId" and waits until the asynchronously loaded fields are
 * filled before acting. The settings screen is built from the intent the profile started for a
 * result, because Robolectric records that start instead of launching the screen. A nested
 * in-memory content provider serves the phone's contacts data rows, so saving a friend to the
 * phone can be read back.
 */
package com.do1.minaim.activity.contact.addfriends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.do1.minaim.R;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.session.ChatFixture;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandIns;

/** A friend's profile (from the chat's title button) and the friend settings behind its menu. */
@RunWith(RobolectricTestRunner.class)
public class FriendsDetailActivityTest {

    /**
     * Runs before every test, so the roster lookups below can take P1001 as the owner.
     */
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
     * Scans the roster records for the pair (owner, user) and returns one field of the first
     * match. It returns null when no record matches, so an equality assertion fails on null
     * instead of this helper throwing.
     */
    private static Object roster(String owner, String user, String field) {
        for (Map<String, Object> r : StandIns.start().records("rosters")) {
            if (owner.equals(r.get("ownerId")) && user.equals(r.get("userId"))) {
                return r.get(field);
            }
        }
        return null;
    }

    @Test
    public void profileShowsTheFriendAndItsSettingsStarThem() {
        // as IMChatActivity's title button opens it
        Intent intent = new Intent(ActivityNames.FriendsDetailActivity).putExtra("userId", "P1002");
        FriendsDetailActivity profile = Robolectric.buildActivity(FriendsDetailActivity.class, intent).setup().get();
        TextView mobile = (TextView) profile.findViewById(R.id.tv_mobile);
        // The profile fills in after an asynchronous load, so checks wait until the mobile text is
        // non-empty.
        ChatFixture.waitFor("the profile", () -> mobile.getText().length() > 0);
        // The expected text hides the four middle characters of the eleven-character number.
        assertEquals("138****0002", mobile.getText().toString());
        // For someone who is already a friend, the send button shows and the add-friend button is
        // gone.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_send).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.btn_add_friend).getVisibility());

        profile.findViewById(R.id.rightImage).performClick();
        // The settings screen is started for a result, so the test builds it from that recorded
        // intent itself.
        ShadowActivity.IntentForResult settings = shadowOf(profile).getNextStartedActivityForResult();
        FriendSetActivity set = Robolectric.buildActivity(FriendSetActivity.class, settings.intent).setup().get();
        assertEquals(View.VISIBLE, set.findViewById(R.id.delFriend).getVisibility());
        set.findViewById(R.id.starIcon).performClick();
        // The star icon's tag becoming Integer 1 is taken as the sign that the star request has
        // finished; only then must the roster record hold Boolean TRUE.
        ChatFixture.waitFor("starred", () -> Integer.valueOf(1).equals(set.findViewById(R.id.starIcon).getTag()));
        assertEquals(Boolean.TRUE, roster("P1001", "P1002", "star"));
    }
    @Test
    public void smsToTheShortNumberGoesToTheShortNumber() {
        // Edits P1002's record in the list and writes the whole list back, so the profile loads a
        // short number as well as the mobile.
        List<Map<String, Object>> users = StandIns.start().records("imUsers");
        for (Map<String, Object> u : users) {
            if ("P1002".equals(u.get("userId"))) {
                u.put("shortMobile", "660002");
            }
        }
        StandIns.start().records("imUsers", users);
        Intent intent = new Intent(ActivityNames.FriendsDetailActivity).putExtra("userId", "P1002");
        FriendsDetailActivity profile = Robolectric.buildActivity(FriendsDetailActivity.class, intent).setup().get();
        TextView shortNo = (TextView) profile.findViewById(R.id.tv_short);
        ChatFixture.waitFor("the profile", () -> shortNo.getText().length() > 0);

        // the user opens the SMS choice for the mobile, cancels, then takes the short number
        profile.findViewById(R.id.iv_sms).performClick();
        // getLatestDialog is read again for each click, so each button click lands on the dialog
        // opened by the tap just before it.
        ShadowDialog.getLatestDialog().findViewById(98002).performClick();
        profile.findViewById(R.id.iv_sms_short).performClick();
        ShadowDialog.getLatestDialog().findViewById(98001).performClick();
        Intent sms = shadowOf(profile).getNextStartedActivity();
        // The started SMS intent must address the short number, not the mobile.
        assertEquals("smsto:660002", sms.getDataString());
    }

    /** The phone's contacts store, as far as the data rows go (Robolectric has none). */
    public static class PhoneContacts extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT, data4 TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query("data", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the given URI with the new row id appended. SQLiteDatabase.insert yields -1
            // when the row can't be inserted, and that -1 is then appended.
            return ContentUris.withAppendedId(uri, db.insert("data", null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("data", values, selection, args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("data", selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void savingToThePhoneUpdatesAContactThatHasTheNumberAsAWorkPhone() {
        // Registered under ContactsContract.AUTHORITY, so the activity's contacts queries and
        // writes reach this table.
        PhoneContacts phone = Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        ContentValues row = new ContentValues();
        row.put("raw_contact_id", 7);
        row.put("mimetype", ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        row.put("data1", "陈刚");
        phone.insert(ContactsContract.Data.CONTENT_URI, row);
        row.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        row.put("data1", "13800000002");
        // In ContactsContract, Phone type 3 is TYPE_WORK and type 2 is TYPE_MOBILE.
        row.put("data2", "3"); // saved as his work number
        phone.insert(ContactsContract.Data.CONTENT_URI, row);

        Intent intent = new Intent(ActivityNames.FriendsDetailActivity).putExtra("userId", "P1002");
        FriendsDetailActivity profile = Robolectric.buildActivity(FriendsDetailActivity.class, intent).setup().get();
        TextView mobile = (TextView) profile.findViewById(R.id.tv_mobile);
        ChatFixture.waitFor("the profile", () -> mobile.getText().length() > 0);
        profile.findViewById(R.id.rightImage).performClick();
        FriendSetActivity set = Robolectric.buildActivity(FriendSetActivity.class,
                shadowOf(profile).getNextStartedActivityForResult().intent).setup().get();
        set.findViewById(R.id.addToMobile).performClick();

        assertEquals("已保存到本地通讯录", ShadowToast.getTextOfLatestToast());
        // Exactly one mobile-type row with this number must exist for raw contact 7. That shows
        // the number was saved against the contact that already held it.
        Cursor mobiles = phone.query(ContactsContract.Data.CONTENT_URI, null, "raw_contact_id=7 AND data2='2' AND data1='13800000002'", null, null);
        assertEquals(1, mobiles.getCount());
    }
}
