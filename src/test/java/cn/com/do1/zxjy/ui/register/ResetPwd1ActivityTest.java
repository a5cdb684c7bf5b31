/*
 * Tests the password reset by SMS code. ResetPwd1Activity sends a code to the mobile number and,
 * once the code is entered, starts ResetPwd3Activity with the phone's account, "chengang", already
 * filled in. Saving a new password there starts LoginActivity with that account and stores the
 * password in "users". The second test enters through ResetPwd2Activity with the account and phone
 * in its intent and checks the same hand-over. Screens are chained by nextScreen(), which waits
 * for each started intent.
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
import org.robolectric.shadows.ShadowToast;

/** The older reset by SMS: the code names the phone's account, which gets the new password. */
@RunWith(RobolectricTestRunner.class)
public class ResetPwd1ActivityTest {

    @Before
    public void setUp() {
        // No login is needed, since resetting a password happens before signing in.
        ZxjyFixture.reset();
    }

    @Test
    public void resetsThePasswordOfThePhonesAccount() {
        ResetPwd1Activity code = Robolectric.buildActivity(ResetPwd1Activity.class).setup().get();
        ((EditText) code.findViewById(R.id.mobile)).setText("13800000002");
        code.findViewById(R.id.btn_getcode).performClick();
        // The code step only goes on once the "验证码已发送" toast confirms the code was sent.
        ZxjyFixture.waitFor("the code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) code.findViewById(R.id.valid_code)).setText("123456");
        code.findViewById(R.id.btn_next).performClick();
        Intent next = nextScreen();
        assertEquals(ResetPwd3Activity.class.getName(), next.getComponent().getClassName());

        ResetPwd3Activity reset = Robolectric.buildActivity(ResetPwd3Activity.class, next).setup().get();
        // The username field is filled from the phone's account, "chengang", without the user
        // typing it.
        assertEquals("chengang", ((EditText) reset.findViewById(R.id.username)).getText().toString());
        ((EditText) reset.findViewById(R.id.pwd)).setText("abc123");
        ((EditText) reset.findViewById(R.id.pwd2)).setText("abc123");
        reset.findViewById(R.id.btn_ok).performClick();
        Intent login = nextScreen();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("chengang", login.getStringExtra("_account"));
        // Exactly one user record carries the new password "abc123" once the reset is saved.
        assertEquals(1, ZxjyFixture.count("users", "password", "abc123"));
    }

    @Test
    public void theNextStepHandsTheAccountAndPhoneOn() {
        Intent start = new Intent().putExtra("userName", "chengang").putExtra("mobile", "13800000002");
        Robolectric.buildActivity(ResetPwd2Activity.class, start).setup().get().findViewById(R.id.button_next).performClick();
        ResetPwd3Activity reset = Robolectric.buildActivity(ResetPwd3Activity.class, nextScreen()).setup().get();
        ((EditText) reset.findViewById(R.id.pwd)).setText("abc123");
        ((EditText) reset.findViewById(R.id.pwd2)).setText("abc123");
        reset.findViewById(R.id.btn_ok).performClick();
        assertEquals("chengang", nextScreen().getStringExtra("_account"));
        assertEquals(1, ZxjyFixture.count("users", "password", "abc123"));
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the next screen in
     * turn. The one-element array lets the lambda store the intent it found, since a lambda cannot
     * assign a local variable.
     */
    private static Intent nextScreen() {
        final Intent[] next = new Intent[1];
        ZxjyFixture.waitFor("the next screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
