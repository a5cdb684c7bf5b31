/*
 * Tests InviteGoodFriendActivity, reached from the add entry of the friends menu in
 * MyChatActivity. The phone entry starts a text-message composer whose body ends with the app's
 * share link. The QQ entry ends in a failure toast.
 */
package cn.com.do1.zxjy.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.common.AppConfig;

import com.do1.minaim.session.ChatFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Inviting people from the friends menu: by SMS, and by QQ, which is not installed here. */
@RunWith(RobolectricTestRunner.class)
public class InviteGoodFriendActivityTest {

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
    public void anInviteHandsTheLinkToTheMessagingAppAndQqAnswersNotInstalled() {
        MyChatActivity hub = Robolectric.buildActivity(MyChatActivity.class).setup().get();
        // The friends tab is selected first, so the add entry opens the invite screen.
        hub.getTabHost().setCurrentTabByTag(MyChatActivity.TAB2_NAME);
        hub.findViewById(R.id.head_add).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_add).performClick();
        InviteGoodFriendActivity invite = Robolectric.buildActivity(InviteGoodFriendActivity.class,
                shadowOf((Activity) hub).getNextStartedActivity()).setup().get();

        invite.findViewById(R.id.inv_phone).performClick();
        // The invite goes to the messaging app as a started intent with smsto: as its data and the
        // text in sms_body.
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals("smsto:", sms.getDataString());
        // Only the end of the body is checked, so the wording before the link is free to change.
        assertTrue(sms.getStringExtra("sms_body").endsWith(AppConfig.Method.SHARE_URL));

        invite.findViewById(R.id.inv_qq).performClick();
        // Without QQ the invite cannot be sent, and the user is told by a toast.
        assertEquals("邀请好友失败", ShadowToast.getTextOfLatestToast());
    }
}
