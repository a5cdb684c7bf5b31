package cn.com.do1.zxjy.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ZxjyFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The topic home: today's pinned topic, the recommended and the joined topics; joining one more. */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {

    @Before
    public void setUp() {
        ZxjyFixture.reset();
        ZxjyFixture.logIn("P1001");
    }

    @Test
    public void showsTheTopicsAndJoinsARecommendedOne() {
        final TopicActivity screen = Robolectric.buildActivity(TopicActivity.class).setup().get();
        final ListView recommended = (ListView) screen.findViewById(R.id.listView_show_topic);
        final ListView joined = (ListView) screen.findViewById(R.id.listView_my_add_topic);
        final TextView from = (TextView) screen.findViewById(R.id.textView_topic_from);
        // Loading counts as complete only when both adapters exist, the pinned topic's source text
        // is set and the unreadsAll badge is visible.
        ZxjyFixture.waitFor("the topics", () -> recommended.getAdapter() != null && joined.getAdapter() != null
                && "刘老师".equals(from.getText().toString()) && screen.findViewById(R.id.unreadsAll).getVisibility() == View.VISIBLE);
        assertEquals(2, joined.getAdapter().getCount());
        // getView builds the row straight from the adapter, so its views can be read and clicked
        // without the list being laid out.
        View third = recommended.getAdapter().getView(2, null, recommended);
        assertEquals("小升初交流", ((TextView) third.findViewById(R.id.textView_all_topic_title)).getText().toString());
        // The first recommended topic is one already joined, which its textView_have_add mark
        // shows.
        assertEquals(View.VISIBLE, recommended.getAdapter().getView(0, null, recommended).findViewById(R.id.textView_have_add).getVisibility());

        // Joining the third topic must take the joined count from 2 to 3, both in the list and in
        // the server's records.
        third.findViewById(R.id.button_all_topic).performClick();
        ZxjyFixture.waitFor("the topic joined", () -> joined.getAdapter().getCount() == 3);
        assertEquals(3, ZxjyFixture.count("topicConcerns", "userId", "P1001"));
    }
}
