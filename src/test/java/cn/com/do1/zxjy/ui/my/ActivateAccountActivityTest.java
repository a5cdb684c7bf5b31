/*
 * Checks the account activation screen, where an SMS code confirms the phone and the account is
 * then activated. Setup, shared by both tests, signs in with `passportLogIn` and enters a phone
 * number. It then requests a code and waits for the "sent" toast, so each test starts with a code
 * already requested. The right code must show an `ActiviteDialog` listing the user's two children
 * and lead to a new sign-in. A wrong code must give a toast and no such dialog. `text` and
 * `collect` flatten a dialog's text for the checks.
 */
package cn.com.do1.zxjy.ui.my;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ZxjyFixture;
import cn.com.do1.zxjy.widget.dialog.ActiviteDialog;

import com.zy.fmc.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 激活卓越账号: the SMS code confirms the phone, the account is activated with its children. */
@RunWith(RobolectricTestRunner.class)
public class ActivateAccountActivityTest {

    private ActivateAccountActivity screen;

    @Before
    public void setUp() {
        ZxjyFixture.reset();
        ZxjyFixture.passportLogIn("P1001");
        screen = Robolectric.buildActivity(ActivateAccountActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.mobileNo)).setText("13800000001");
        screen.findViewById(R.id.btn_getcode).performClick();
        // The code request is asynchronous; the toast shows that the server accepted it.
        ZxjyFixture.waitFor("the code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void activatesTheAccountAndShowsItsChildren() {
        activate("123456");
        // A one-element array lets the lambda store the dialog it finds, since lambdas cannot
        // assign local variables. The last showing `ActiviteDialog` in the list wins.
        final ActiviteDialog[] done = new ActiviteDialog[1];
        ZxjyFixture.waitFor("the activation", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ActiviteDialog && d.isShowing()) {
                    done[0] = (ActiviteDialog) d;
                }
            }
            return done[0] != null;
        });
        String shown = text(done[0]);
        // Passes the whole dialog text as the failure message. The greeting and both child names
        // must each appear somewhere in it.
        assertTrue(shown, shown.contains("恭喜您成功激活卓越账号！") && shown.contains("李小明") && shown.contains("李小红"));
        // then the school-services account is signed in again by the user's name
        ZxjyFixture.waitFor("the new sign-in", () -> "wangli".equals(PreferenceUtils.getPrefString(screen, "account", "")));
    }

    @Test
    public void aWrongCodeIsRefused() {
        // Any code other than the one the server accepts, here 000000, must be refused.
        activate("000000");
        ZxjyFixture.waitFor("the refusal", () -> "您输入的验证码有误".equals(ShadowToast.getTextOfLatestToast()));
        // Checks every dialog shown during the test, not just the latest, so any `ActiviteDialog`
        // at all fails.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof ActiviteDialog);
        }
    }

    private void activate(String code) {
        ((EditText) screen.findViewById(R.id.valid_code)).setText(code);
        // `btn_ok` submits the code typed into `valid_code`.
        screen.findViewById(R.id.btn_ok).performClick();
    }

    private static String text(Dialog d) {
        StringBuilder sb = new StringBuilder();
        collect(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /**
     * Pre-order walk: the text of each TextView is appended, each followed by a newline, before
     * its children are visited. Any TextView subclass, such as a button, contributes its text too.
     */
    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
