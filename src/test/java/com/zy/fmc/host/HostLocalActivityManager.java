package com.zy.fmc.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's part for tab screens: a device starts each tab's activity inside its TabActivity
 * through ActivityThread, which Robolectric does not run; here Robolectric builds the tab's activity
 * with the TabActivity as its parent and hands its window to the TabHost.
 */
@Implements(LocalActivityManager.class)
public class HostLocalActivityManager {
    @RealObject
    private LocalActivityManager real;
    /**
     * Keyed by tab id, a second start with the same id reuses the activity and ignores the new
     * intent.
     */
    private final Map<String, Activity> started = new HashMap<String, Activity>();
    private Activity current;

    @Implementation
    protected Window startActivity(String id, Intent intent) {
        Activity activity = started.get(id);
        if (activity == null) {
            Activity parent = ReflectionHelpers.getField(real, "mParent");
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(intent), intent);
            // The new activity is built outside ActivityThread, so its parent is copied from this
            // manager's own parent field.
            ReflectionHelpers.setField(Activity.class, controller.get(), "mParent", parent);
            // attach() in create() sets mParent back to null; Robolectric's getParent() reads its shadow
            org.robolectric.Shadows.shadowOf(controller.get()).setParent(parent);
            // The activity runs through resume before its window is handed to the TabHost.
            controller.create().start().postCreate(null).resume();
            activity = controller.get();
            started.put(id, activity);
        }
        current = activity;
        return activity.getWindow();
    }

    @Implementation
    protected Activity getActivity(String id) {
        // A tab id that was never started gives null.
        return started.get(id);
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return current;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The intent must name its component explicitly; without one, getComponent() gives
            // null and this line throws.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
