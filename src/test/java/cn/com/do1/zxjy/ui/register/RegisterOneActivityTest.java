/*
 * Covers registration and password recovery by phone. The first test verifies a new number and
 * fills the password page, then signs in through the passport URL the register screen opens. It
 * waits for the chat login and checks that the session lasts, then comments on PS2, which shows up
 * in P1001's comment box. The second test recovers a password: it picks one of the phone's
 * accounts and checks that only the right child's name lets the new password be stored. Chat state
 * is reset before each test and its link is closed after it.
 */
package cn.com.do1.zxjy.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ZxjyFixture;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.ui.MainActivity;
import cn.com.do1.zxjy.ui.newInformation.NewMessageCommentActivity;
import cn.com.do1.zxjy.ui.nowTopic.DetailContentCommentActivity;

import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.session.ChatFixture;
import com.zy.fmc.Screens;
import com.zy.fmc.util.HttpUtil;

import java.net.URL;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandIns;

/**
 * Register with a phone number and sign in as the new parent; forgot password: the phone's accounts
 * are offered and the chosen one gets a new password once its child's name is confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterOneActivityTest {

    @Before
    public void setUp() {
        // Both fixtures start from a clean state, so each test's counts and sessions are its own.
        ChatFixture.reset();
        ZxjyFixture.reset();
    }

    @After
    public void tearDown() {
        // Closing the chat link after each test keeps a connection opened by one test out of the
        // next.
        ChatFixture.closeLink();
    }

    /**
     * A new parent registers, signs in on the passport page the register screen opens, and stays
     * signed in once the app has logged into chat; the parent's comment reaches the post owner's box.
     */
    @Test
    public void aNewParentRegistersSignsInStaysSignedInAndComments() throws Exception {
        final RegisterOneActivity screen = Robolectric.buildActivity(RegisterOneActivity.class).setup().get();
        verifyPhone(screen, "13800000009");
        final EditText userName = (EditText) screen.findViewById(R.id.user_name);
        // The password page shows the verified phone already filled in as the user name, which
        // marks the step change.
        ZxjyFixture.waitFor("the password page", () -> "13800000009".equals(userName.getText().toString()));
        type(screen, R.id.user_name, "xiaoyumama");
        type(screen, R.id.password, "abc123");
        type(screen, R.id.password_confirm, "abc123");
        screen.findViewById(R.id.register_or_modify_now).performClick();
        waitForSuccess(screen);

        // Clearing toasts here means the later null check covers only what happens after sign-in.
        ShadowToast.reset();
        screen.findViewById(R.id.goto_main).performClick();
        JsReactWebViewActivity page = Screens.started(JsReactWebViewActivity.class, "the passport page");
        // what the page's form does: post the account and password, hand the answer to the app
        Bundle form = new Bundle();
        form.putString("account", "xiaoyumama");
        form.putString("password", "abc123");
        String answer = HttpUtil.post(new URL(new URL(page.getIntent().getStringExtra(JsReactWebViewActivity.EXTRA_WEB_URL)), "/passport/login").toString(), form);
        page.onLoginSuccessful(answer, "1", "");
        Screens.started(MainActivity.class, "the main screen");
        // The chat login sets the chat user's mobile to the registered phone.
        ChatFixture.waitFor("the chat login", () -> "13800000009".equals(BaseActivity.uservo.mobile));
        // Thirty seconds of looper time let delayed tasks run; no toast afterwards means none of
        // them dropped or questioned the session.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(Constants.isLogin());
        // The nickname is the account name the parent chose.
        assertEquals("xiaoyumama", Constants.getInstance().getLoginInfo().getNickname());

        DetailContentCommentActivity post = Robolectric.buildActivity(DetailContentCommentActivity.class,
                new Intent().putExtra("postsId", "PS2")).setup().get();
        ZxjyFixture.waitFor("the post", () -> ((TextView) post.findViewById(R.id.textView_content)).getText().length() > 0);
        ((EditText) post.findViewById(R.id.editText1)).setText("谢谢分享，我们也试试。");
        post.findViewById(R.id.textView_send).performClick();
        ZxjyFixture.waitFor("the comment", () -> ZxjyFixture.count("comments", "commentsBody", "谢谢分享，我们也试试。") == 1);
        // Switching to P1001 opens the comment box of PS2's owner.
        ZxjyFixture.logIn("P1001");
        NewMessageCommentActivity box = Robolectric.buildActivity(NewMessageCommentActivity.class).setup().get();
        ListView received = (ListView) box.findViewById(android.R.id.list);
        // One received comment plus three extra entries; index 1 is that comment.
        ZxjyFixture.waitFor("the comments received", () -> received.getAdapter() != null && received.getAdapter().getCount() == 1 + 3);
        View row = received.getAdapter().getView(1, null, received);
        assertEquals("xiaoyumama", ((TextView) row.findViewById(R.id.textView_comment)).getText().toString());
        assertEquals("谢谢分享，我们也试试。", ((TextView) row.findViewById(R.id.textView_xianqing)).getText().toString());
    }

    @Test
    public void aForgottenPasswordIsResetOnlyWithTheChildsName() {
        Intent forgot = new Intent().putExtra(RegisterOneActivity.EXTRA_ACTIVITY_TYPE, RegisterOneActivity.ACTIVITY_TYPE_FORGET_PASSWORD);
        final RegisterOneActivity screen = Robolectric.buildActivity(RegisterOneActivity.class, forgot).setup().get();
        verifyPhone(screen, "13800000001");
        final ListView accounts = (ListView) screen.findViewById(R.id.exist_account_list);
        // At least two children are needed, because row 1 holds the account that is used.
        ZxjyFixture.waitFor("the phone's accounts", () -> accounts.getAdapter() != null && accounts.getChildCount() > 1);
        CheckBox wangli = (CheckBox) accounts.getChildAt(1);
        assertEquals("wangli", wangli.getText().toString());
        wangli.performClick();
        screen.findViewById(R.id.modify_account_password).performClick();

        type(screen, R.id.child_name, "陈浩");
        type(screen, R.id.password, "abc123");
        type(screen, R.id.password_confirm, "abc123");
        screen.findViewById(R.id.register_or_modify_now).performClick();
        // 陈浩 does not match wangli's child, so the server refuses and nothing is stored.
        ZxjyFixture.waitFor("the refusal", () -> "孩子姓名与账号不匹配".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ZxjyFixture.count("users", "password", "abc123"));

        // Only the child's name is retyped; the passwords typed before are kept.
        type(screen, R.id.child_name, "李小明");
        screen.findViewById(R.id.register_or_modify_now).performClick();
        waitForSuccess(screen);
        // The stored password confirms that the reset reached the chosen account.
        assertEquals("abc123", passwordOf("wangli"));
    }

    /** Asks for the SMS code, types it and goes on. */
    private static void verifyPhone(final RegisterOneActivity screen, String phone) {
        // After the toast, 123456 is the code the test expects the server to accept.
        type(screen, R.id.mobile, phone);
        screen.findViewById(R.id.btn_getcode).performClick();
        ZxjyFixture.waitFor("the code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, R.id.valid_code, "123456");
        screen.findViewById(R.id.btn_next).performClick();
    }

    /**
     * Waits until the success page title is on screen; both flows end on this page.
     */
    private static void waitForSuccess(final RegisterOneActivity screen) {
        final TextView title = (TextView) screen.findViewById(R.id.success_title);
        ZxjyFixture.waitFor("the success page", () -> title.isShown());
    }

    /**
     * Sets an EditText found by id on the register screen.
     */
    private static void type(RegisterOneActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Scans the stored users for the user name and returns that user's password, or null when no
     * user matches.
     */
    private static Object passwordOf(String userName) {
        for (Map<String, Object> user : StandIns.start().records("users")) {
            if (userName.equals(user.get("userName"))) {
                return user.get("password");
            }
        }
        return null;
    }
}
