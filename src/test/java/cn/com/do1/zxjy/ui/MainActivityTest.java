/*
 * Tests two parts of MainActivity's behaviour. For a passport user, a PromptDialog reminder
 * appears a few seconds after start, and its cancel button opens the passport upgrade page. For a
 * visitor, tapping the second tab starts LoginActivity, and the first tab stays current. Only the
 * first test logs in.
 */
package cn.com.do1.zxjy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ZxjyFixture;
import cn.com.do1.zxjy.ui.register.JsReactWebViewActivity;
import cn.com.do1.zxjy.ui.register.LoginActivity;
import cn.com.do1.zxjy.widget.dialog.PromptDialog;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StandIns;

/** The main tabs: the passport reminder a few seconds after the start, and the tabs a visitor may not open. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        ZxjyFixture.reset();
    }

    @Test
    public void remindsTheParentToUpgradeToAPassport() {
        ZxjyFixture.passportLogIn("P1002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The reminder is shown after a delay, so the main looper is idled five seconds of virtual
        // time before the dialogs are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A one-element array lets the polling lambda pass the found dialog out, because the
        // locals a lambda captures must be effectively final.
        final PromptDialog[] reminder = new PromptDialog[1];
        ZxjyFixture.waitFor("the reminder", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Only a PromptDialog that is still showing counts, so dialogs shown and closed
                // earlier are skipped.
                if (d instanceof PromptDialog && d.isShowing()) {
                    reminder[0] = (PromptDialog) d;
                }
            }
            return reminder[0] != null;
        });
        // The reminder must contain the phone number of P1002.
        assertTrue(((TextView) reminder[0].findViewById(R.id.content)).getText().toString().contains("13800000002"));

        // The cancel button, not OK, is the one expected to open the upgrade page.
        reminder[0].findViewById(R.id.btn_cancel).performClick();
        Intent passport = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JsReactWebViewActivity.class.getName(), passport.getComponent().getClassName());
        assertEquals(StandIns.start().backendUrl() + "/passport/upgrade.html", passport.getStringExtra("EXTRA_WEB_URL"));
    }

    @Test
    public void aVisitorTappingStudyIsSentToTheLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Child 1 of the tab widget is the second tab, the study tab.
        main.getTabHost().getTabWidget().getChildAt(1).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The current tab is still TAB1_NAME, so the visitor never reaches the study tab.
        assertEquals(MainActivity.TAB1_NAME, main.getTabHost().getCurrentTabTag());
    }
}
