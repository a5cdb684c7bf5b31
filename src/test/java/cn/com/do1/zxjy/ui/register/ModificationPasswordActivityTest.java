/*
 * Changes the password after a passport login as P1002. The screen is built in setUp and shared by
 * the test methods through the field, and submit fills its three fields and taps OK. A mismatched
 * confirmation is refused on the device, while a wrong old password is refused by the server.
 */
package cn.com.do1.zxjy.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ZxjyFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 修改密码 after a passport login: the server checks the old password and keeps the new one. */
@RunWith(RobolectricTestRunner.class)
public class ModificationPasswordActivityTest {

    private ModificationPasswordActivity screen;

    @Before
    public void setUp() {
        ZxjyFixture.reset();
        // The two extra arguments set up the passport session the screen needs; P1002's seeded
        // password is 654321.
        ZxjyFixture.passportLogIn("P1002", "1", "PPT1002");
        screen = Robolectric.buildActivity(ModificationPasswordActivity.class).setup().get();
    }

    @Test
    public void changesThePassword() {
        submit("654321", "abc123", "abc123");
        ZxjyFixture.waitFor("the screen to close", () -> screen.isFinishing());
        // RESULT_OK tells the caller the change went through.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, ZxjyFixture.count("users", "password", "abc123"));
    }

    @Test
    public void aWrongOldPasswordOrAnUnconfirmedNewOneIsRefused() {
        submit("654321", "abc123", "abc124");
        // The mismatch is caught before any request, so the toast is checked without waiting.
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());

        submit("123456", "abc123", "abc123");
        // The server must answer first, so the refusal is awaited.
        ZxjyFixture.waitFor("the refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // Neither refused attempt stored the new password.
        assertEquals(0, ZxjyFixture.count("users", "password", "abc123"));
    }

    private void submit(String old, String password, String again) {
        ((EditText) screen.findViewById(R.id.old_pwd)).setText(old);
        ((EditText) screen.findViewById(R.id.new_pwd)).setText(password);
        ((EditText) screen.findViewById(R.id.new_pwd2)).setText(again);
        screen.findViewById(R.id.btn_ok).performClick();
    }
}
