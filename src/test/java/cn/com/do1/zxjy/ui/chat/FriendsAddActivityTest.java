/*
 * Tests a friend request started from a forum profile. PersonalDataActivity for T3002 shows an
 * add-friend link, which starts FriendsAddActivity for a result. Sending from that screen pushes
 * an APPLY_ROSTER system notice to T3002 over the chat link and closes the screen with RESULT_OK.
 * A ChatFixture peer logged in as T3002 receives the push.
 */
package cn.com.do1.zxjy.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ui.my.PersonalDataActivity;

import com.do1.minaim.session.ChatFixture;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Asking a forum user to be friends from their profile: the request reaches them. */
@RunWith(RobolectricTestRunner.class)
public class FriendsAddActivityTest {

    @Before
    public void setUp() {
        ChatFixture.reset();
        ChatFixture.logIn("P1001");
    }

    @After
    public void tearDown() {
        ChatFixture.closeLink();
    }

    @Test
    public void theRequestReachesTheUserAsked() throws Exception {
        // a forum user's profile (PersonalDataActivity) of someone who is not a friend yet
        PersonalDataActivity profile = Robolectric.buildActivity(PersonalDataActivity.class,
                new Intent().putExtra("userid", "T3002")).setup().get();
        View add = profile.findViewById(R.id.textView_add_friend);
        ListView posts = (ListView) profile.findViewById(android.R.id.list);
        // The add link turns visible only after the profile has loaded, and the posts adapter
        // shows that the page's list has loaded too.
        ChatFixture.waitFor("the profile", () -> add.getVisibility() == View.VISIBLE && posts.getAdapter() != null);
        add.performClick();
        // The profile starts FriendsAddActivity for a result, and its intent is reused to build
        // that screen as the app would open it.
        Intent intent = shadowOf(profile).getNextStartedActivityForResult().intent;
        FriendsAddActivity screen = Robolectric.buildActivity(FriendsAddActivity.class, intent).setup().get();
        // The message box starts with a preset greeting, which is sent unchanged.
        assertEquals("我是丽丽妈妈", ((TextView) screen.findViewById(R.id.message)).getText().toString());
        // The T3002 peer is connected before the click, so it is there to receive the push.
        try (ChatFixture.Peer teacher = new ChatFixture.Peer("T3002")) {
            screen.findViewById(R.id.btn_ok).performClick();
            // The notice comes as a SYSTEM frame whose data names the target function; the
            // greeting sits inside notifyData, which is itself a JSON string and is parsed a
            // second time.
            JSONObject push = teacher.next("SYSTEM").getJSONObject("data");
            assertEquals("APPLY_ROSTER", push.getString("targetFunction"));
            assertEquals("我是丽丽妈妈", new JSONObject(push.getString("notifyData")).getString("userMsg"));
        }
        ChatFixture.waitFor("the screen closed", screen::isFinishing);
        // The screen ends with RESULT_OK, the result its caller started it for.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
