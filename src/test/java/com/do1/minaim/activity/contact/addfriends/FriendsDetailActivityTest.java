package com.do1.minaim.activity.contact.addfriends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import stubserver.StandIns;

/** A friend's profile (from the chat's title button) and the friend settings behind its menu. */
@RunWith(RobolectricTestRunner.class)
public class FriendsDetailActivityTest {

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
     * One field of owner's roster entry for user, or null when there is no entry.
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
        ChatFixture.waitFor("the profile", () -> mobile.getText().length() > 0);
        // The middle of the stored mobile is masked: 13800000002 shows as 138****0002.
        assertEquals("138****0002", mobile.getText().toString());
        // P1002 is already P1001's friend, so sending is offered and adding is hidden.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_send).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.btn_add_friend).getVisibility());

        profile.findViewById(R.id.rightImage).performClick();
        // The settings screen is started for a result, so it is built from that intent.
        ShadowActivity.IntentForResult settings = shadowOf(profile).getNextStartedActivityForResult();
        FriendSetActivity set = Robolectric.buildActivity(FriendSetActivity.class, settings.intent).setup().get();
        assertEquals(View.VISIBLE, set.findViewById(R.id.delFriend).getVisibility());
        set.findViewById(R.id.starIcon).performClick();
        // The tag turns to 1 only after the server answers; the roster check then confirms the
        // stored change.
        ChatFixture.waitFor("starred", () -> Integer.valueOf(1).equals(set.findViewById(R.id.starIcon).getTag()));
        assertEquals(Boolean.TRUE, roster("P1001", "P1002", "star"));
    }
    @Test
    public void smsToTheShortNumberGoesToTheShortNumber() {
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
        // Waiting on the short number shows that the edited record was loaded.
        ChatFixture.waitFor("the profile", () -> shortNo.getText().length() > 0);

        // the user opens the SMS choice for the mobile, cancels, then takes the short number
        profile.findViewById(R.id.iv_sms).performClick();
        // The first dialog starts nothing, so the only started activity comes from the short
        // number's dialog.
        ShadowDialog.getLatestDialog().findViewById(98002).performClick();
        profile.findViewById(R.id.iv_sms_short).performClick();
        ShadowDialog.getLatestDialog().findViewById(98001).performClick();
        Intent sms = shadowOf(profile).getNextStartedActivity();
        // The SMS goes to the short number, not to the mobile.
        assertEquals("smsto:660002", sms.getDataString());
    }
}
