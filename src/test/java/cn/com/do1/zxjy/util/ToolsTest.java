/*
 * Checks the gate in Tools that posting, liking, sharing and the services pass through: a visitor
 * is refused and sent to the login screen, a signed-in user passes, and a blacklisted user is
 * refused with a toast and no screen started.
 */
package cn.com.do1.zxjy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import cn.com.do1.zxjy.ZxjyFixture;
import cn.com.do1.zxjy.enm.RoleFmc;
import cn.com.do1.zxjy.ui.register.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The gates of posting, liking, sharing and the services: login, blacklist and visitor. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /**
     * A bare activity that only serves as the gate's context and records any screen the gate
     * starts.
     */
    private Activity screen;
    private Application app;

    @Before
    public void setUp() {
        ZxjyFixture.reset();
        app = RuntimeEnvironment.getApplication();
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aVisitorIsSentToTheLogin() {
        // With nothing signed in after the reset, the role is Visitor and no user type name
        // exists.
        assertTrue(Tools.isVisitor());
        assertEquals(RoleFmc.Visitor, Tools.getRoleFmcAuth());
        assertNull(Tools.getUserTypeName());
        assertFalse(Tools.checkLoginAndBlack(screen));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBlacklistedUserMayNotActButALoggedInOneMay() {
        ZxjyFixture.logIn("P1001");
        assertFalse(Tools.isVisitor());
        assertEquals("parent", Tools.getUserTypeName());
        assertTrue(Tools.checkLoginAndBlack(screen));

        // P1009 is now the signed-in account, so the same gate call judges a blacklisted user.
        ZxjyFixture.logIn("P1009"); // on the blacklist
        assertFalse(Tools.checkLoginAndBlack(screen));
        assertEquals("亲，您是黑名单用户，不能进行此操作", ShadowToast.getTextOfLatestToast());
        // Unlike the visitor case, a blacklisted user is shown only the toast and is not sent to
        // the login screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
