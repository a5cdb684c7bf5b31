package cn.com.do1.component.annotator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Screens read their start extras and views through the annotated fields. */
@RunWith(RobolectricTestRunner.class)
public class AnnotationHelpTest {

    /** A screen as the community screens declare theirs. */
    public static class Screen extends Activity {
        static final int TITLE_ID = 0x7f0a7a01;

        @Extra
        String topicId;
        @Extra
        int state = -1;
        @Extra
        String weixin = "none";
        @ViewInject(TITLE_ID)
        TextView title;
        TextView shown;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            shown = new TextView(this);
            shown.setId(TITLE_ID);
            setContentView(shown);
            AnnotationHelp.init(this);
        }
    }

    @Test
    public void extrasAndViewsAreInjectedAndAbsentExtrasKeepTheirValue() {
        Intent intent = new Intent().putExtra("topicId", "t9").putExtra("state", 2).putExtra("other", "x");
        Screen screen = Robolectric.buildActivity(Screen.class, intent).create().get();
        assertEquals("t9", screen.topicId);
        assertEquals(2, screen.state);
        assertEquals("none", screen.weixin);
        assertSame(screen.shown, screen.title);
    }
}
