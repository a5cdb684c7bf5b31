/*
 * Tests a topic's page and the post writer it opens. Each test builds FamliyEducationTopicActivity
 * from an intent carrying the topic's id, name and recUser flag. It then drives the
 * PostMessageActivity that the topic screen starts for a result, and feeds that activity's result
 * back by hand. Outcomes are checked in two places: the records held by StandIns.start()
 * ("topicConcerns", "posts") and the list or toast on screen. Every test starts from
 * ZxjyFixture.reset() with P1001 logged in, so the data each assertion counts on is the fixture's
 * starting data.
 */
package cn.com.do1.zxjy.ui.famliyEducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ZxjyFixture;
import cn.com.do1.zxjy.ui.nowTopic.PostMessageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandIns;

/**
 * A topic's page: join the topic, then write a post with a picture; it is stored and listed. Before
 * joining, posting asks to join first; an empty post is refused, and a post the server refuses stays
 * on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FamliyEducationTopicActivityTest {

    @Before
    public void setUp() {
        // Resetting before logging in means each test sees the same starting records, whatever an
        // earlier test added or removed.
        ZxjyFixture.reset();
        ZxjyFixture.logIn("P1001");
    }

    @Test
    public void joinsTheTopicAndWritesAPostWithAPicture() throws Exception {
        // recUser "0" is what this test gives TP3, and for this topic the page opens with P1001
        // not yet joined: the posting button R.id.btn only becomes visible after joining.
        Intent start = new Intent().putExtra("topicId", "TP3").putExtra("topicName", "小升初交流").putExtra("recUser", "0");
        final FamliyEducationTopicActivity topic = Robolectric.buildActivity(FamliyEducationTopicActivity.class, start).setup().get();
        final ListView list = (ListView) topic.findViewById(android.R.id.list);
        // The adapter count is the posts plus two extra rows, so 1 + 2 means one existing post on
        // TP3.
        ZxjyFixture.waitFor("the posts", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 2);
        topic.findViewById(R.id.button_add).performClick();
        ZxjyFixture.waitFor("the topic joined", () -> topic.findViewById(R.id.btn).getVisibility() == View.VISIBLE);
        // Joining TP3 stores a concern record, leaving P1001 with three in "topicConcerns".
        assertEquals(3, ZxjyFixture.count("topicConcerns", "userId", "P1001"));

        topic.findViewById(R.id.btn).performClick();
        // Robolectric does not launch the started activity, so the test takes the intent the topic
        // screen sent and builds PostMessageActivity from it. The same IntentForResult is reused
        // at 76 to answer the topic screen.
        IntentForResult write = shadowOf(topic).getNextStartedActivityForResult();
        final PostMessageActivity writer = Robolectric.buildActivity(PostMessageActivity.class, write.intent).setup().get();
        // Tapping the picture area starts a picker for a result; the test answers it at 68 with
        // RESULT_OK and one path under "select_result", so no real picker runs.
        writer.findViewById(R.id.add_img_layout_id).performClick();
        IntentForResult pick = shadowOf(writer).getNextStartedActivityForResult();
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(picture(writer).getPath());
        shadowOf(writer).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        ((EditText) writer.findViewById(R.id.body)).setText("我们打算报民办，大家有推荐吗？");
        writer.findViewById(R.id.textView1).performClick();
        // The writer finishes only once the post has been accepted, so isFinishing marks a
        // successful send.
        ZxjyFixture.waitFor("the post sent", () -> writer.isFinishing());
        // last() takes the newest record and assumes a new post is appended at the end of "posts".
        Map<String, Object> post = last(StandIns.start().records("posts"));
        assertEquals("TP3", post.get("topicId"));
        assertEquals(1, ((java.util.List<?>) post.get("imgList")).size());

        // The topic screen refreshes only through this result, so without it the count at 77 would
        // stay at 1 + 2.
        shadowOf(topic).receiveResult(write.intent, shadowOf(writer).getResultCode(), null);
        ZxjyFixture.waitFor("the new post listed", () -> list.getAdapter().getCount() == 2 + 2);
        // Position 1 is the first post after the leading extra row, and it holds the new post, so
        // the newest post is listed first.
        TextView body = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.textView_topic);
        assertEquals("我们打算报民办，大家有推荐吗？", body.getText().toString());
    }

    @Test
    public void asksToJoinBeforePostingAndRefusesAnEmptyPost() {
        Intent start = new Intent().putExtra("topicId", "TP3").putExtra("topicName", "小升初交流").putExtra("recUser", "0");
        final FamliyEducationTopicActivity topic = Robolectric.buildActivity(FamliyEducationTopicActivity.class, start).setup().get();
        // R.id.btn_off is the posting button shown before joining. Tapping it opens a dialog
        // asking the user to join instead of starting the writer.
        topic.findViewById(R.id.btn_off).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("加入话题才可发表帖子，\n是否立即加入?", ((TextView) ask.findViewById(R.id.content)).getText().toString());
        // In this dialog it is R.id.btn_cancel that carries out the join, as the wait that follows
        // shows R.id.btn becoming visible.
        ask.findViewById(R.id.btn_cancel).performClick();
        ZxjyFixture.waitFor("the topic joined", () -> topic.findViewById(R.id.btn).getVisibility() == View.VISIBLE);

        topic.findViewById(R.id.btn).performClick();
        PostMessageActivity writer = Robolectric.buildActivity(PostMessageActivity.class,
                shadowOf(topic).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) writer.findViewById(R.id.body)).setText("   ");
        // A body of spaces only counts as empty: the writer shows the "内容输入不能为空" toast and sends
        // nothing, so "posts" keeps its starting size of 4.
        writer.findViewById(R.id.textView1).performClick();
        assertEquals("内容输入不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(4, StandIns.start().records("posts").size());
    }

    @Test
    public void keepsAPostTheServerRefusesOnScreen() {
        // TP1 opens with P1001 already joined, so R.id.btn is tappable at once with no join step.
        Intent start = new Intent().putExtra("topicId", "TP1").putExtra("topicName", "乔博士课堂").putExtra("recUser", "1");
        FamliyEducationTopicActivity topic = Robolectric.buildActivity(FamliyEducationTopicActivity.class, start).setup().get();
        topic.findViewById(R.id.btn).performClick();
        PostMessageActivity writer = Robolectric.buildActivity(PostMessageActivity.class,
                shadowOf(topic).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) writer.findViewById(R.id.body)).setText("今天的话题我家孩子很喜欢");
        // The parent has meanwhile left the topic on another phone.
        java.util.List<Map<String, Object>> concerns = StandIns.start().records("topicConcerns");
        // Removing P1001's TP1 concern after the writer has opened means the screen still allows
        // posting while the server now refuses it.
        concerns.removeIf(c -> "P1001".equals(c.get("userId")) && "TP1".equals(c.get("topicId")));
        StandIns.start().records("topicConcerns", concerns);

        writer.findViewById(R.id.textView1).performClick();
        // The refusal arrives as a toast, so the test waits for that text rather than for the
        // writer to finish.
        ZxjyFixture.waitFor("the answer", () -> "加入话题才可发表帖子".equals(ShadowToast.getTextOfLatestToast()));
        // A refused post leaves the writer open with the typed text intact and adds nothing to
        // "posts".
        assertFalse(writer.isFinishing());
        assertEquals("今天的话题我家孩子很喜欢", ((EditText) writer.findViewById(R.id.body)).getText().toString());
        assertEquals(4, StandIns.start().records("posts").size());
    }

    /**
     * Writes an 80 by 60 solid-colour PNG into the activity's cache directory, giving the picker
     * result at 68 a real image file to attach. A quality of 100 is ignored for PNG, which is
     * lossless.
     */
    private static File picture(Activity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list; the test calls it only after a post has
     * been sent.
     */
    private static Map<String, Object> last(java.util.List<Map<String, Object>> records) {
        return records.get(records.size() - 1);
    }
}
