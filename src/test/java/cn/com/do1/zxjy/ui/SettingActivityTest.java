package cn.com.do1.zxjy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ZxjyFixture;
import cn.com.do1.zxjy.common.Constants;

import com.zy.fmc.Screens;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandIns;

/** 设置 → 退出登录: once confirmed, the session is gone and the screens close; 检查更新 by the app's version. */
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
        // The logout button only opens a confirmation dialog; the session ends when its OK button
        // is pressed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_ok).performClick();
        // The screen finishes asynchronously after logout, so the session is checked only once it
        // is finishing.
        ZxjyFixture.waitFor("the screens to close", () -> screen.isFinishing());

        assertFalse(Constants.isLogin());
        // Besides the logged-in flag, both the login info and the user config manager must be
        // gone.
        assertNull(Constants.getInstance().getLoginInfo());
        assertTrue(Constants.getInstance().getUserConfigManager() == null);
    }

    /** The app (version 1.0, the records' newest) is told it is up to date. */
    @Test
    public void anUpToDateClientIsToldSo() {
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.btn_update).performClick();
        ZxjyFixture.waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    /** Of 1.2 and 1.10 for this platform, 1.10 (a forced one) is offered to the app's 1.0. */
    @Test
    public void anOlderClientIsOfferedTheNewest() throws Exception {
        List<Map<String, Object>> versions = new ArrayList<Map<String, Object>>();
        // Each row is platformType, versionNo, isForce. 1.10 is newer than 1.2 only when the parts
        // are compared as numbers (10 > 2); compared as text, 1.2 would win and the offer would
        // not be forced. The 2.0 row belongs to another platform, and since it is not forced,
        // choosing it would also fail the assertion.
        for (String[] v : new String[][] {{"1", "1.2", "0"}, {"1", "1.10", "1"}, {"2", "2.0", "0"}}) {
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            r.put("platformType", v[0]);
            r.put("versionNo", v[1]);
            r.put("isForce", v[2]);
            versions.add(r);
        }
        // Replaces the server's versions records before the screen asks for them.
        StandIns.start().records("versions", versions);
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.btn_update).performClick();
        Intent offer = Screens.nextStarted("the update offer");
        assertEquals(VersionAndNotificationActivity.class.getName(), offer.getComponent().getClassName());
        // The extra is true only if the record chosen is 1.10, the one with isForce 1.
        assertTrue(offer.getBooleanExtra("EXTRA_IS_FORCE_UPGRADE", false));
    }
}
