package cn.com.do1.zxjy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.com.do1.zxjy.bean.UserInfo;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.ui.register.JsReactWebViewActivity;

import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StandIns;

/** Session and waiting for the community screens' tests (the app runs against the stand-ins). */
public final class ZxjyFixture {

    /**
     * Only static helpers; no instances.
     */
    private ZxjyFixture() {
    }

    /** Fresh server records and nobody logged in; the application's posted start-up work has run. */
    public static void reset() {
        // Records go back to their fresh state before the session is dropped, so nothing a
        // previous test stored is seen by the next one.
        StandIns.start().reset();
        Constants.getInstance().logout();
        // Drains work posted at start-up or by the logout, so it does not run in the middle of a
        // test's own steps.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs the member in as the passport login does (the page reports the member; the app fetches
     * the user and the school-services account and keeps them) and drops the main screen it asks for.
     */
    public static void passportLogIn(String memberId) {
        // Login type "0" and an empty passport id are what the one-argument form always passes.
        passportLogIn(memberId, "0", "");
    }

    /** As above, the page handing on its login type and the passport id it signed in with. */
    public static void passportLogIn(String memberId, String loginType, String pptId) {
        // The page is opened on the passport login address, so it acts as the passport login page
        // does.
        Intent start = new Intent().putExtra(JsReactWebViewActivity.EXTRA_WEB_URL, AppConfig.PASSPORT_LOGIN_URL);
        final JsReactWebViewActivity page = Robolectric.buildActivity(JsReactWebViewActivity.class, start).setup().get();
        // The member id is put into the JSON text as is, so it must not contain a quote or a
        // backslash.
        page.onLoginSuccessful("{\"memberID\":\"" + memberId + "\"}", loginType, pptId);
        // The page finishes only after the app has fetched and kept the user, so the session is
        // complete once this returns.
        waitFor("the login", () -> page.isFinishing());
        // Drops the main screen the login started, so a test's next started activity is one its
        // own steps caused.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Signs the user with this id in through the passport page and gives the user the app keeps. */
    public static UserInfo logIn(String userId) {
        passportLogIn(userId);
        return Constants.getInstance().getLoginInfo();
    }

    /** Runs the main thread until the condition holds (answers of the stand-in arrive on it). */
    public static void waitFor(String what, Callable<Boolean> condition) {
        try {
            // 400 rounds with a 25 ms sleep each: about 10 s of sleeping before it fails, plus the
            // time the idles and checks take.
            for (int i = 0; i < 400; i++) {
                // Idling before the first check lets answers that are already posted count without
                // any sleep.
                shadowOf(Looper.getMainLooper()).idle();
                // A null answer counts as not yet.
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(25);
            }
        } catch (Exception e) {
            // An exception from the condition, or an interrupted sleep, ends the wait at once and
            // fails with the label.
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** The records of a collection that have field = value. */
    public static int count(String collection, String field, Object value) {
        int n = 0;
        for (Map<String, Object> r : StandIns.start().records(collection)) {
            // The value must not be null. Records without the field never count, and the types
            // must match: "1" and 1 differ.
            if (value.equals(r.get(field))) {
                n++;
            }
        }
        return n;
    }
}
