/*
 * Covers two ways of signing in from the login web page. In the first, a successful passport login
 * is reported straight to the activity, which keeps the session and opens the main screen. In the
 * second, a WeChat login is handed off, and WeChat's answer reaches WXEntryActivity. That activity
 * reopens the login page with the auth code, or just closes when the sign-in was cancelled.
 */
package cn.com.do1.zxjy.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.com.do1.zxjy.ZxjyFixture;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.ui.MainActivity;
import cn.com.do1.zxjy.util.Tools;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zy.fmc.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The passport login: the web page reports the member, the app fetches the user and the
 * school-services account, keeps the session and opens the main screen. A WeChat login is handed
 * to WeChat, whose answer comes back to the login page.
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
        // After the reset no one is signed in, so the assertions below can only pass through this
        // login.
        assertFalse(Constants.isLogin());

        // This stands in for the page's JavaScript report, with the member ID as JSON.
        screen.onLoginSuccessful("{\"memberID\":\"P1001\"}", "0", "");
        // Finishing marks the end of the fetches that run after login; the session is checked only
        // then.
        ZxjyFixture.waitFor("the main screen", () -> screen.isFinishing());
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The session is visible in Constants.user, in the stored login info and in Tools.isFmc,
        // and all of them are checked.
        assertTrue(Constants.isLogin());
        assertEquals("丽丽妈妈", Constants.user.getNickname());
        assertEquals("丽丽妈妈", Constants.getInstance().getLoginInfo().getNickname());
        assertTrue(Tools.isFmc());
    }

    @Test
    public void theWeChatLoginIsHandedToWeChatAndItsAnswerBackToThePage() {
        Intent start = new Intent().putExtra(JsReactWebViewActivity.EXTRA_WEB_URL, AppConfig.PASSPORT_LOGIN_URL);
        Robolectric.buildActivity(JsReactWebViewActivity.class, start).setup().get().doWeChatLogin();

        // WeChat's answer: the user allowed the sign-in
        Intent answer = new Intent().putExtra(WXAPIFactory.EXTRA_COMMAND_TYPE, ConstantsAPI.COMMAND_SENDAUTH)
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK).putExtra(WXAPIFactory.EXTRA_AUTH_CODE, "AUTH-1");
        // Only create() is run, enough for the entry activity to handle the intent.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).create().get();
        // getNextStartedActivity removes the intent it returns, so the later null check sees only
        // what the cancelled answer started.
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JsReactWebViewActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra(JsReactWebViewActivity.EXTRA_CALL_BACK_FROM_WECHAT, false));
        assertEquals("AUTH-1", back.getStringExtra(JsReactWebViewActivity.EXTRA_WECHAT_TOKEN));
        assertTrue(entry.isFinishing());

        // a cancelled sign-in only closes WeChat's callback screen
        entry = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent().putExtra(WXAPIFactory.EXTRA_COMMAND_TYPE, ConstantsAPI.COMMAND_SENDAUTH)).create().get();
        // Without an error code or auth code, nothing is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(entry.isFinishing());
    }
}
