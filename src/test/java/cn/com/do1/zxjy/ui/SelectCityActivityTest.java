/*
 * Robolectric tests of SelectCityActivity opened with type 0. The location result is injected
 * through the system property LocationClient.SETTING as "latitude,longitude" with an optional
 * address after them. Without the property the screen keeps its locating text; with it, each test
 * waits for the located-city view and then checks the city, the district stored on the
 * application, or the default longitude taken from the fix. tearDown clears the property so that a
 * fix set in one test does not reach the next.
 */
package cn.com.do1.zxjy.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ZxjyFixture;

import com.baidu.location.LocationClient;
import com.zy.fmc.framework.application.FrameworkApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The city choice offers the city the device is in once location has a fix, and keeps locating without one; the fix is where the campus route map starts. */
@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {

    @After
    public void tearDown() {
        // The property is process-wide, so it has to be removed after every test.
        System.clearProperty(LocationClient.SETTING);
    }

    @Test
    public void showsTheLocatedCityOnceThereIsAFix() {
        // Runs main-looper tasks that are already queued before the activity is built.
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = new Intent().putExtra("type", 0);
        ActivityController<SelectCityActivity> noFix = Robolectric.buildActivity(SelectCityActivity.class, start).setup();
        // No property is set yet, so no fix arrives; after idling, the locating text is still the
        // visible one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, noFix.get().findViewById(R.id.locatingTxtId).getVisibility());
        assertEquals(View.GONE, noFix.get().findViewById(R.id.locationTxtId).getVisibility());
        // The first activity is torn down before a fix is configured, so only the second one sees
        // it.
        noFix.pause().stop().destroy();

        // The third field is the address; the expected city text is one part of it, not the whole
        // string.
        System.setProperty(LocationClient.SETTING, "23.1252,113.2806,广东省广州市越秀区中山四路1号");
        SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class, start).setup().get();
        TextView located = (TextView) cities.findViewById(R.id.locationTxtId);
        // The address lookup finishes asynchronously, so the test polls until the view becomes
        // visible.
        ZxjyFixture.waitFor("the located city", () -> located.getVisibility() == View.VISIBLE);
        assertEquals("广州市", located.getText().toString());
        assertEquals(View.GONE, cities.findViewById(R.id.locatingTxtId).getVisibility());
        // where the campus route map starts from (a position no other test gives: the value is static)
        assertEquals(113.2806, com.zy.fmc.util.Config.DEFAULT_CITY_LONGITUDE, 0);
    }

    @Test
    public void aFixWithNoAddressIsToldOnceAndNotAtEachNextFix() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // a position the map service finds no address for
        System.setProperty(LocationClient.SETTING, "23.1252,113.2806");
        SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class, new Intent().putExtra("type", 0)).setup().get();
        ZxjyFixture.waitFor("the failed lookup", () -> "抱歉,未能定位所在城市...".equals(ShadowToast.getTextOfLatestToast()));
        // The count is recorded so the second fix can be shown to add no toast.
        int shown = ShadowToast.shownToastCount();
        // the location service's next fix, a second later
        Field client = FrameworkApplication.class.getDeclaredField("mLocationClient");
        client.setAccessible(true);
        ((LocationClient) client.get(cities.getApplication())).requestLocation();
        shadowOf(Looper.getMainLooper()).idle();
        // An unchanged count means the failed lookup was reported only once.
        assertEquals(shown, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, cities.findViewById(R.id.locatingTxtId).getVisibility());
    }

    @Test
    public void locatesAnAddressInAnAutonomousRegion() {
        shadowOf(Looper.getMainLooper()).idle();
        // The address's province part is an autonomous region, and the district must still be
        // found in it.
        System.setProperty(LocationClient.SETTING, "22.8170,108.3665,广西壮族自治区南宁市青秀区民族大道100号");
        Intent start = new Intent().putExtra("type", 0);
        SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class, start).setup().get();
        TextView located = (TextView) cities.findViewById(R.id.locationTxtId);
        ZxjyFixture.waitFor("the located city", () -> located.getVisibility() == View.VISIBLE);
        // Idles so that work queued after the city appears, which stores the district, has run.
        shadowOf(Looper.getMainLooper()).idle();
        // the district the course search sends with the city
        assertEquals("青秀区", ((FrameworkApplication) cities.getApplication()).getDEFAULT_QU_STRING());
    }
}
