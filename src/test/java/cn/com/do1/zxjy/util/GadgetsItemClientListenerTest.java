/*
 * Checks where a tap on a service-tab gadget leads, depending on who is signed in. Each test
 * starts from a reset fixture and goes through the private tap helper, which builds the main
 * screen, waits for the index tab's gadget grid to fill, clicks the named gadget and returns the
 * activity that the application records as started next.
 */
package cn.com.do1.zxjy.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ZxjyFixture;
import cn.com.do1.zxjy.bean.Gadgets;
import cn.com.do1.zxjy.common.AppConfig;
import cn.com.do1.zxjy.ui.IndexActivity;
import cn.com.do1.zxjy.ui.MainActivity;
import cn.com.do1.zxjy.ui.register.JsReactWebViewActivity;

import com.zy.fmc.activity.HtmlWebViewActivity;
import com.zy.fmc.activity.OneToOneClassActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A tap on a service gadget: a parent gets the school-service screen, a visitor the passport
 * login, and a parent whose child lacks that kind of lessons the page that offers them.
 */
@RunWith(RobolectricTestRunner.class)
public class GadgetsItemClientListenerTest {

    @Before
    public void setUp() {
        ZxjyFixture.reset();
    }

    @Test
    public void aParentOpensTheServiceScreen() {
        // 陈浩 takes one-to-one lessons
        ZxjyFixture.passportLogIn("P1002");
        // With P1002 signed in on the passport, the remaining-lessons gadget opens the one-to-one
        // class screen directly.
        assertEquals(OneToOneClassActivity.class.getName(), tap("剩余课时").getComponent().getClassName());
    }

    @Test
    public void aVisitorIsSentToTheLoginAndAChildWithoutClassesToTheOffer() {
        // Nobody is signed in after the reset, so this tap must open the web view pointed at the
        // passport login URL.
        Intent visitor = tap("调课");
        assertEquals(JsReactWebViewActivity.class.getName(), visitor.getComponent().getClassName());
        assertEquals(AppConfig.PASSPORT_LOGIN_URL, visitor.getStringExtra("EXTRA_WEB_URL"));

        ZxjyFixture.passportLogIn("P1002");
        // The same gadget, now tapped as P1002, must open the course-assist offer page, its kind
        // given in the WHAT extra.
        Intent offer = tap("调课");
        assertEquals(HtmlWebViewActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("COURSEASSIST", offer.getStringExtra("WHAT"));
    }

    /** Opens the service tab and taps the gadget of that name on its first grid page. */
    private static Intent tap(final String name) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        IndexActivity index = (IndexActivity) main.getLocalActivityManager().getActivity(MainActivity.TAB1_NAME);
        // A one-element array lets the waiting lambda hand the found grid back, since captured
        // locals must be effectively final.
        final GridView[] grid = new GridView[1];
        ZxjyFixture.waitFor("the gadgets", () -> {
            // The lookup sits inside the wait because the first page's grid and its items may
            // appear only after the looper has run.
            grid[0] = (GridView) index.findViewById(R.id.gadgetsView0Id).findViewById(R.id.gadgetsGridId);
            return grid[0] != null && grid[0].getCount() > 0;
        });
        for (int i = 0; i < grid[0].getCount(); i++) {
            if (name.equals(((Gadgets) grid[0].getItemAtPosition(i)).getGadgetsName())) {
                // No view is passed; position and id are both the index i.
                grid[0].performItemClick(null, i, i);
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        // A name missing from the first grid page fails the test with that name as the message.
        throw new AssertionError(name);
    }
}
