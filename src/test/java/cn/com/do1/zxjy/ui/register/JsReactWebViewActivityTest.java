package cn.com.do1.zxjy.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.com.do1.zxjy.ZxjyFixture;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.ui.MainActivity;
import cn.com.do1.zxjy.util.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The passport login: the web page reports the member, the app fetches the user and the
 * school-services account, keeps the session and opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class JsReactWebViewActivityTest {

    @Before
    public void setUp() {
        ZxjyFixture.reset();
    }

    @Test
    public void aSuccessfulPassportLoginKeepsTheSession() {
        Intent start = new Intent().putExtra(JsReactWebViewActivity.EXTRA_WEB_URL, AppConfig.PASSPORT_LOGIN_URL);
        final JsReactWebViewActivity screen = Robolectric.buildActivity(JsReactWebViewActivity.class, start).setup().get();
        assertFalse(Constants.isLogin());

        screen.onLoginSuccessful("{\"memberID\":\"P1001\"}", "0", "");
        ZxjyFixture.waitFor("the main screen", () -> screen.isFinishing());
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(Constants.isLogin());
        assertEquals("丽丽妈妈", Constants.user.getNickname());
        assertEquals("丽丽妈妈", Constants.getInstance().getLoginInfo().getNickname());
        assertTrue(Tools.isFmc());
    }
}
