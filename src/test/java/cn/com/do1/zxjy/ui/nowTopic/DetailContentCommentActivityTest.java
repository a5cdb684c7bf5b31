/*
 * Exercises a post's detail screen. The first test comments on PS4 and replies to that comment
 * through the "@name" prefix a row tap fills in. It then sends a comment shorter than that prefix
 * and likes the post, checking the counts and stored records. The second test uses PS1, today's
 * topic, where an empty comment, a report and a block are all refused with toasts and store
 * nothing.
 */
package cn.com.do1.zxjy.ui.nowTopic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ZxjyFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandIns;

/**
 * A post: the parent comments on it, replies to a comment and likes it; all stored and shown. What
 * is refused: an empty comment, reporting or blocking today's pinned topic.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailContentCommentActivityTest {

    @Before
    public void setUp() {
        ZxjyFixture.reset();
        ZxjyFixture.logIn("P1001");
    }

    @Test
    public void commentsRepliesAndLikes() {
        final DetailContentCommentActivity post = Robolectric.buildActivity(DetailContentCommentActivity.class,
                new Intent().putExtra("postsId", "PS4")).setup().get();
        final TextView count = (TextView) post.findViewById(R.id.textView_comment_count);
        // PS4 starts with no comments, so the text "0评论" marks the post as loaded.
        ZxjyFixture.waitFor("the post", () -> "0评论".equals(count.getText().toString()));
        assertEquals("请问天河区有哪些民办初中值得报？", ((TextView) post.findViewById(R.id.textView_content)).getText().toString());

        EditText input = (EditText) post.findViewById(R.id.editText1);
        input.setText("华附的民办部不错。");
        post.findViewById(R.id.textView_send).performClick();
        ZxjyFixture.waitFor("the comment", () -> "1评论".equals(count.getText().toString()));
        final ListView comments = (ListView) post.findViewById(R.id.listView);
        // The commenter is P1001, whose seeded nickname is 丽丽妈妈.
        assertEquals("丽丽妈妈", ((TextView) comments.getAdapter().getView(0, null, comments).findViewById(R.id.name)).getText().toString());

        // Tapping the first comment row prepares a reply; idling runs the posted work that fills
        // the input.
        comments.getAdapter().getView(0, null, comments).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The prefix is "@" plus the nickname and two spaces.
        assertEquals("@丽丽妈妈  ", input.getText().toString());
        // Appending keeps the prefix in front, as a reply is typed.
        input.append("补充：要提前看开放日。");
        post.findViewById(R.id.textView_send).performClick();
        // The reply shows as the sub-list of the first comment row becoming visible.
        ZxjyFixture.waitFor("the reply shown", () -> comments.getAdapter().getView(0, null, comments)
                .findViewById(R.id.list).getVisibility() == View.VISIBLE);
        // Index 1 is this reply, so one reply record is stored before it. After trimming, the body
        // equals the appended text, which shows the "@丽丽妈妈  " prefix is not stored.
        assertEquals("补充：要提前看开放日。", StandIns.start().records("replies").get(1).get("replyBody").toString().trim());
        // a comment shorter than the "@丽丽妈妈" of the reply before it is still sent
        input.setText("好的");
        // "好的" has 2 characters against the prefix's 7, so a screen that cuts the reply prefix by
        // length would lose or garble it.
        post.findViewById(R.id.textView_send).performClick();
        ZxjyFixture.waitFor("the short comment", () -> "2评论".equals(count.getText().toString()));

        post.findViewById(R.id.imageView_love_off).performClick();
        // Tapping the off view makes the liked view appear, and the like count reads "1".
        ZxjyFixture.waitFor("the like", () -> post.findViewById(R.id.imageView_love).getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) post.findViewById(R.id.txt_id)).getText().toString());
    }

    @Test
    public void refusesAnEmptyCommentAndReportingOrBlockingTodaysTopic() {
        final DetailContentCommentActivity post = Robolectric.buildActivity(DetailContentCommentActivity.class,
                new Intent().putExtra("postsId", "PS1")).setup().get();
        final TextView count = (TextView) post.findViewById(R.id.textView_comment_count);
        // PS1 has two seeded comments.
        ZxjyFixture.waitFor("the post", () -> "2评论".equals(count.getText().toString()));
        // The input is empty, so the refusal toast shows without any request.
        post.findViewById(R.id.textView_send).performClick();
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());

        post.findViewById(R.id.btn_down).performClick();
        // The menu is a dialog; its buttons are found through the window's decor view.
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        menu.findViewById(R.id.btn_report).performClick();
        assertEquals("今日话题不能被举报", ShadowToast.getTextOfLatestToast());
        menu.findViewById(R.id.btn_dislike).performClick();
        assertEquals("今日话题不能被屏蔽", ShadowToast.getTextOfLatestToast());
        // Idling first lets any posted request reach the store before the records are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // The total of 3 comments is what the seeded data and the first test's absence give, so
        // the empty send stored nothing.
        assertEquals(3, StandIns.start().records("comments").size());
        assertEquals(0, StandIns.start().records("postReports").size() + StandIns.start().records("postShields").size());
    }
}
