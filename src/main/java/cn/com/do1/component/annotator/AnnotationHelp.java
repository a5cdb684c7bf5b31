package cn.com.do1.component.annotator;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills the annotated fields of an activity or fragment: {@link ViewInject} fields with the views
 * of its layout, {@link Extra} fields with the extras it was started with (the activity's intent,
 * the fragment's arguments). A field whose extra is absent keeps its value.
 */
public class AnnotationHelp {

    /**
     * Views are searched from the decor view, so call this after setContentView. Without an
     * intent, extras are skipped.
     */
    public static void init(Activity activity) {
        inject(activity, activity.getWindow().getDecorView(), activity.getIntent() == null ? null
                : activity.getIntent().getExtras());
    }

    public static void init(Fragment fragment) {
        // getView() is null before onCreateView returns; then only the Extra fields are filled.
        inject(fragment, fragment.getView(), fragment.getArguments());
    }

    private static void inject(Object target, View root, Bundle extras) {
        // Stops at the first android.* class, so fields of app superclasses are filled but
        // framework fields are not.
        for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android."); c = c
                .getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject != null && root != null) {
                    View view = root.findViewById(viewInject.value());
                    if (view != null) {
                        set(target, field, view);
                    }
                }
                if (field.isAnnotationPresent(Extra.class) && extras != null
                        && extras.containsKey(field.getName())) {
                    set(target, field, extras.get(field.getName()));
                }
            }
        }
    }

    private static void set(Object target, Field field, Object value) {
        try {
            field.setAccessible(true);
            field.set(target, value);
        } catch (IllegalArgumentException e) {
            // A value of the wrong type is logged, and the field keeps its value.
            Log.w("AnnotationHelp", field + " can't take " + value, e);
        } catch (IllegalAccessException e) {
            Log.w("AnnotationHelp", field.toString(), e);
        }
    }
}
