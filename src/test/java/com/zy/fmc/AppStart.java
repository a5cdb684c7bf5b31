package com.zy.fmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.location.LocationClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start: runs the app the way Android would (the application, then the launcher activity and
 * the screens it opens) with its hosts pointed at the stand-in servers (TestFmcConstants), and shows
 * each screen: its visible text on stdout and a PNG in target/. A first start shows the guide
 * pages; the user taps through them, chooses a city (-Dcity=..., 广州 by default) and gets the
 * main tabs.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** The device's position that the location stand-in reports: 广州 unless -Dbaidu.location gives another. */
    @Before
    public void locate() {
        // A position already set for LocationClient.SETTING, for example from the command line, is
        // kept; the default is used only when none is set.
        System.setProperty(LocationClient.SETTING, System.getProperty(LocationClient.SETTING, "23.13,113.26,广东省广州市越秀区府前路1号"));
    }

    @After
    public void forgetPosition() {
        // Cleared so the position does not carry over to later tests in the same JVM. A value
        // given on the command line is cleared here too.
        System.clearProperty(LocationClient.SETTING);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage keeps the query to this app's own launcher activities.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        // Exactly one launcher activity is expected. With none or several, there would be no
        // single screen to start from.
        assertEquals(1, launchers.size());
        // The query intent has no component until this line, and open() reads the class to build
        // from that component.
        launch.setClassName(app, launchers.get(0).activityInfo.name);
        Activity splash = open(launch);
        show(splash, "1-guide");

        // the user pages to the last guide image and taps it
        ViewPager guide = find(splash.getWindow().getDecorView(), ViewPager.class);
        assertNotNull("first start shows the guide pages", guide);
        // Jumps straight to the last page. For example, with 3 guide images the pager goes to item
        // 2.
        guide.setCurrentItem(guide.getAdapter().getCount() - 1);
        idle();
        // The pager's last child is taken as the last page's view. next() then asserts that
        // tapping it started a screen.
        View last = guide.getChildAt(guide.getChildCount() - 1);
        last.performClick();
        Activity cities = open(next(app));
        show(cities, "2-city");

        // the user chooses a city
        String city = System.getProperty("city", "广州");
        AdapterView<?> grid = find(cities.getWindow().getDecorView(), AdapterView.class);
        int pos = -1;
        // There is no break, so the last matching position wins. A row matches by its item's
        // string value or by its visible text. A row that is not laid out gives a null child,
        // which text() reads as "".
        for (int i = 0; i < grid.getCount(); i++) {
            if (city.equals(String.valueOf(grid.getItemAtPosition(i)))
                    || text(grid.getChildAt(i)).contains(city)) {
                pos = i;
            }
        }
        // pos stays -1 when no row matched.
        assertTrue("city " + city + " is offered", pos >= 0);
        grid.performItemClick(grid.getChildAt(pos), pos, grid.getItemIdAtPosition(pos));
        Activity main = open(next(app));
        // on the first start the main screen lays its own guide images over the tabs: the user
        // taps through them
        View overlay = main.findViewById(main.getResources().getIdentifier("start_main", "id", app.getPackageName()));
        // At most 5 taps, so an overlay that never hides cannot loop forever. The loop stops once
        // the overlay is gone or no longer visible.
        for (int i = 0; i < 5 && overlay != null && overlay.getVisibility() == View.VISIBLE; i++) {
            overlay.performClick();
            idle();
        }
        show(main, "3-main");
    }

    private static Activity open(Intent intent) {
        // setup() creates, starts, resumes and shows the activity before idling.
        Activity a = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        idle();
        return a;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // A class missing from the classpath fails the test with an AssertionError instead of
            // a checked exception.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Intent next(Application app) {
        // Idles first so the work posted by the tap runs before the started screen is asked for.
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("a screen was opened", next);
        return next;
    }

    private static void idle() {
        // Several passes, so messages posted while an earlier pass ran also get their turn.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Prints the screen's visible text and writes target/start-NAME.png. */
    private static void show(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        System.out.println("=== " + a.getClass().getName() + " ===");
        System.out.println(text(root).trim());
        // A window that is not laid out has size 0, and createBitmap throws on 0, so 480x800 is
        // used instead.
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target", "start-" + name + ".png");
        // Creates target/ when it is absent.
        out.getParentFile().mkdirs();
        FileOutputStream fos = new FileOutputStream(out);
        bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.close();
        System.out.println("(" + out.getPath() + ")");
    }

    /**
     * A view that is not VISIBLE hides its whole subtree. Each non-empty TextView (buttons and
     * edit fields too) gives one line, in depth-first order.
     */
    private static String text(View v) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /**
     * Depth-first, with the root itself checked first. Returns null when nothing matches.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
