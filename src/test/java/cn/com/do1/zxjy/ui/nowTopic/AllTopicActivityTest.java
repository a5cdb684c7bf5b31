/*
 * Searches the topic list by name, then opens the apply form from the list screen and submits a
 * new topic. The form's intent is taken from the list screen and started by hand. The stored
 * application is then checked for its name and its grade encoding.
 */
package cn.com.do1.zxjy.ui.nowTopic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ZxjyFixture;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandIns;

/** Finding a topic by name, and applying for a new one: the server keeps the application. */
@RunWith(RobolectricTestRunner.class)
public class AllTopicActivityTest {

    @Before
    public void setUp() {
        ZxjyFixture.reset();
        ZxjyFixture.logIn("P1001");
    }

    @Test
    public void findsATopicAndAppliesForANewOne() {
        AllTopicActivity screen = Robolectric.buildActivity(AllTopicActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(android.R.id.list);
        ZxjyFixture.waitFor("the topics", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3 + 2);
        ((EditText) screen.findViewById(R.id.search)).setText("阅读");
        // The image view is the search trigger; setting the text alone does not refilter.
        screen.findViewById(R.id.imageView).performClick();
        // One match plus the two extra entries.
        ZxjyFixture.waitFor("the topic found", () -> list.getAdapter().getCount() == 1 + 2);
        assertEquals("亲子阅读", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.textView_all_topic_title)).getText().toString());

        screen.findViewById(R.id.btn_apply).performClick();
        // Robolectric records the started activity instead of running it, so the form is built
        // from this intent.
        Intent apply = shadowOf(screen).getNextStartedActivity();
        final NewApplyTopicActivity form = Robolectric.buildActivity(NewApplyTopicActivity.class, apply).setup().get();
        GridView grades = (GridView) form.findViewById(R.id.gridview);
        // The fourth grade cell is chosen.
        grades.getAdapter().getView(3, null, grades).performClick();
        // Idling lets work posted by the cell click run before the fields are filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(R.id.topic_title)).setText("作业习惯");
        ((EditText) form.findViewById(R.id.topic_content)).setText("聊聊孩子的作业习惯。");
        form.findViewById(R.id.btn_apply).performClick();
        ZxjyFixture.waitFor("the application sent", () -> form.isFinishing());
        Map<String, Object> sent = StandIns.start().records("topicApplications").get(0);
        assertEquals("作业习惯", sent.get("topicName"));
        // Choosing index 3 is stored as "4##": the cell's one-based position followed by "##".
        assertEquals("4##", sent.get("grade"));
    }
}
