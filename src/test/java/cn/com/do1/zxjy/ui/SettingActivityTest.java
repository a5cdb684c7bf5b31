package cn.com.do1.zxjy.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ZxjyFixture;
import cn.com.do1.zxjy.common.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 设置 → 退出登录: once confirmed, the session is gone and the screens close. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() {
        ZxjyFixture.reset();
        ZxjyFixture.passportLogIn("P1001");
    }

    @Test
    public void logsOut() {
        final SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen.findViewById(R.id.btn_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_ok).performClick();
        ZxjyFixture.waitFor("the screens to close", () -> screen.isFinishing());

        assertFalse(Constants.isLogin());
        assertNull(Constants.getInstance().getLoginInfo());
        assertTrue(Constants.getInstance().getUserConfigManager() == null);
    }
}
