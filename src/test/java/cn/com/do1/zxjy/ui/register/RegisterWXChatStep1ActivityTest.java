/*
 * Drives the WeChat binding flow under Robolectric: a choice screen started with a WeChat id leads
 * to a bind screen, and the user name and password entered there bind that id to an existing user
 * record, after which a login screen is started that carries the same id.
 */
package cn.com.do1.zxjy.ui.register;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ZxjyFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older WeChat registration: binding the WeChat user handed over to an existing account. */
@RunWith(RobolectricTestRunner.class)
public class RegisterWXChatStep1ActivityTest {

    @Before
    public void setUp() {
        ZxjyFixture.reset();
    }

    @Test
    public void bindsTheWeChatUserToAnExistingAccount() {
        // The "weixin" extra carries the WeChat id that must survive both screens and reach the
        // login screen started at the end.
        Intent fromWeChat = new Intent().putExtra("weixin", "WX-UNION-1");
        RegisterWXChatStep1Activity choice = Robolectric.buildActivity(RegisterWXChatStep1Activity.class, fromWeChat).setup().get();
        // Picking yes and then next must start the bind screen, which the following assertion
        // checks by its class name.
        choice.findViewById(R.id.btn_yes).performClick();
        choice.findViewById(R.id.btn_next).performClick();
        Intent bind = shadowOf(choice).getNextStartedActivity();
        assertEquals(RegisterWXChatBindActivity.class.getName(), bind.getComponent().getClassName());

        final RegisterWXChatBindActivity screen = Robolectric.buildActivity(RegisterWXChatBindActivity.class, bind).setup().get();
        ((EditText) screen.findViewById(R.id.username)).setText("wangli");
        ((EditText) screen.findViewById(R.id.pwd)).setText("123456");
        screen.findViewById(R.id.btn_ok).performClick();
        // Binding does not finish within the click, so the test waits until the bind screen is
        // finishing before reading any records.
        ZxjyFixture.waitFor("the login screen", () -> screen.isFinishing());
        // Exactly one user record must carry the union id; a duplicate bind or no bind at all
        // breaks this count.
        assertEquals(1, ZxjyFixture.count("users", "unionid", "WX-UNION-1"));
        // Read from the application's shadow, the next started activity must hand the same WeChat
        // id on to the login screen.
        assertEquals("WX-UNION-1", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("weixin"));
    }
}
