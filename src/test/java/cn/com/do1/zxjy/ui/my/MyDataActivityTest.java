/*
 * Opens the profile screen as a passport-signed-in parent and waits for the nickname to load from
 * the server. It then edits the nickname through the dialog that opens when the nickname is
 * tapped. The change is checked both on screen after the success toast and in the stored users
 * records, so an update made only on screen fails the test.
 */
package cn.com.do1.zxjy.ui.my;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ZxjyFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 个人资料: the profile from the server; a new nickname is kept there. */
@RunWith(RobolectricTestRunner.class)
public class MyDataActivityTest {

    @Before
    public void setUp() {
        ZxjyFixture.reset();
        ZxjyFixture.passportLogIn("P1001");
    }

    @Test
    public void changesTheNickname() {
        MyDataActivity screen = Robolectric.buildActivity(MyDataActivity.class).setup().get();
        final TextView nickname = (TextView) screen.findViewById(R.id.nickname);
        // Waiting for the seeded nickname means the edit starts from a known value, so the later
        // assertion can only pass through the change.
        ZxjyFixture.waitFor("the profile", () -> "丽丽妈妈".equals(nickname.getText().toString()));

        nickname.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("小明妈妈");
        dialog.findViewById(R.id.btn_finish).performClick();
        // The toast is the signal that the server answered; the on-screen and stored checks only
        // hold after it.
        ZxjyFixture.waitFor("the change", () -> "修改昵称成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("小明妈妈", nickname.getText().toString());
        assertEquals(1, ZxjyFixture.count("users", "nickname", "小明妈妈"));
    }
}
