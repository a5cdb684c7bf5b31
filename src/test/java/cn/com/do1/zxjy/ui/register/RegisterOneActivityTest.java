package cn.com.do1.zxjy.ui.register;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ZxjyFixture;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandIns;

/**
 * Register with a phone number; forgot password: the phone's accounts are offered and the chosen
 * one gets a new password once its child's name is confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterOneActivityTest {

    @Before
    public void setUp() {
        ZxjyFixture.reset();
    }

    @Test
    public void registersANewPhoneNumber() {
        final RegisterOneActivity screen = Robolectric.buildActivity(RegisterOneActivity.class).setup().get();
        verifyPhone(screen, "13800000009");
        final EditText userName = (EditText) screen.findViewById(R.id.user_name);
        ZxjyFixture.waitFor("the password page", () -> "13800000009".equals(userName.getText().toString()));
        type(screen, R.id.password, "abc123");
        type(screen, R.id.password_confirm, "abc123");
        screen.findViewById(R.id.register_or_modify_now).performClick();
        waitForSuccess(screen);

        assertEquals(1, ZxjyFixture.count("users", "userName", "13800000009"));
        assertEquals(1, ZxjyFixture.count("users", "password", "abc123"));
    }

    @Test
    public void aForgottenPasswordIsResetOnlyWithTheChildsName() {
        Intent forgot = new Intent().putExtra(RegisterOneActivity.EXTRA_ACTIVITY_TYPE, RegisterOneActivity.ACTIVITY_TYPE_FORGET_PASSWORD);
        final RegisterOneActivity screen = Robolectric.buildActivity(RegisterOneActivity.class, forgot).setup().get();
        verifyPhone(screen, "13800000001");
        final ListView accounts = (ListView) screen.findViewById(R.id.exist_account_list);
        ZxjyFixture.waitFor("the phone's accounts", () -> accounts.getAdapter() != null && accounts.getChildCount() > 1);
        CheckBox wangli = (CheckBox) accounts.getChildAt(1);
        assertEquals("wangli", wangli.getText().toString());
        wangli.performClick();
        screen.findViewById(R.id.modify_account_password).performClick();

        type(screen, R.id.child_name, "陈浩");
        type(screen, R.id.password, "abc123");
        type(screen, R.id.password_confirm, "abc123");
        screen.findViewById(R.id.register_or_modify_now).performClick();
        ZxjyFixture.waitFor("the refusal", () -> "孩子姓名与账号不匹配".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ZxjyFixture.count("users", "password", "abc123"));

        type(screen, R.id.child_name, "李小明");
        screen.findViewById(R.id.register_or_modify_now).performClick();
        waitForSuccess(screen);
        assertEquals("abc123", passwordOf("wangli"));
    }

    /** Asks for the SMS code, types it and goes on. */
    private static void verifyPhone(final RegisterOneActivity screen, String phone) {
        type(screen, R.id.mobile, phone);
        screen.findViewById(R.id.btn_getcode).performClick();
        ZxjyFixture.waitFor("the code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, R.id.valid_code, "123456");
        screen.findViewById(R.id.btn_next).performClick();
    }

    private static void waitForSuccess(final RegisterOneActivity screen) {
        final TextView title = (TextView) screen.findViewById(R.id.success_title);
        ZxjyFixture.waitFor("the success page", () -> title.isShown());
    }

    private static void type(RegisterOneActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static Object passwordOf(String userName) {
        for (Map<String, Object> user : StandIns.start().records("users")) {
            if (userName.equals(user.get("userName"))) {
                return user.get("password");
            }
        }
        return null;
    }
}
