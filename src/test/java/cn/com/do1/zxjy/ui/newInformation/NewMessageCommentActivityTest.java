/*
 * Tests the parent's message box, NewMessageCommentActivity. Its title and list change when an
 * entry is chosen from the popup opened by R.id.btn_down: received comments, sent comments or
 * likes received. Several tests first produce a like or a reply as another parent through
 * DetailContentCommentActivity. They then log in as the post or comment owner and check the row's
 * name, action text, message and quoted content. Deleting goes through a long press and a confirm
 * dialog, and the tests check both the list and the "messageBox" records. Each test starts from
 * ZxjyFixture.reset() with P1001 logged in and ends by resetting StandIns.
 */
package cn.com.do1.zxjy.ui.newInformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ZxjyFixture;
import cn.com.do1.zxjy.ui.nowTopic.DetailContentCommentActivity;
import com.zy.fmc.Screens;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandIns;

/** The topic message box: comments, replies and likes received on the parent's posts and comments sent; deleting one. */
@RunWith(RobolectricTestRunner.class)
public class NewMessageCommentActivityTest {

    @Before
    public void setUp() {
        ZxjyFixture.reset();
        ZxjyFixture.logIn("P1001");
    }

    @After
    public void restore() {
        // Several tests add, change or delete "messageBox" records, so resetting afterwards keeps
        // each test on the same starting data.
        StandIns.start().reset(); // the message box as the data has it
    }

    @Test
    public void showsReceivedAndSentCommentsAndDeletesOne() {
        NewMessageCommentActivity screen = Robolectric.buildActivity(NewMessageCommentActivity.class).setup().get();
        assertEquals("最新消息", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        ListView received = (ListView) screen.findViewById(android.R.id.list);
        // One received comment plus the two header and footer rows gives a count of 3, and
        // position 1 is that comment's row.
        ZxjyFixture.waitFor("the comments received", () -> received.getAdapter() != null && received.getAdapter().getCount() == 1 + 2);
        View row = received.getAdapter().getView(1, null, received);
        assertEquals("浩浩爸爸", ((TextView) row.findViewById(R.id.textView_comment)).getText().toString());
        assertEquals("番茄钟这个办法好，我们也试试。", ((TextView) row.findViewById(R.id.textView_xianqing)).getText().toString());

        screen.findViewById(R.id.btn_down).performClick();
        // The menu is a PopupWindow rather than a dialog, so it is reached through the
        // application's shadow and its content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_sendscore).performClick();
        assertEquals("发出的评论", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        ZxjyFixture.waitFor("the comments sent", () -> {
            ListView l = (ListView) screen.findViewById(android.R.id.list);
            // Switching the view puts a new ListView under android.R.id.list. Requiring l !=
            // received keeps the wait from passing on the old list, which also has three rows.
            return l != null && l != received && l.getAdapter() != null && l.getAdapter().getCount() == 1 + 2;
        });
        final ListView sent = (ListView) screen.findViewById(android.R.id.list);
        row = sent.getAdapter().getView(1, null, sent);
        assertEquals("我们家先定好时间表再写。", ((TextView) row.findViewById(R.id.textView_xianqing)).getText().toString());

        // The long press on the only sent comment opens a confirmation dialog; confirming it with
        // btn_ok deletes the comment.
        sent.getOnItemLongClickListener().onItemLongClick(sent, row, 1, 0);
        ZxjyFixture.waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // A count of 2 means only the header and footer remain.
        ZxjyFixture.waitFor("the comment deleted", () -> sent.getAdapter().getCount() == 2);
        // The deleted sent comment is the message box record whose likeComId is CM3, and deleting
        // it from the list removes that record.
        assertEquals(0, ZxjyFixture.count("messageBox", "likeComId", "CM3"));
    }

    @Test
    public void theBoxComesBackWhenTheScreenIsRecreated() {
        ActivityController<NewMessageCommentActivity> box = Robolectric.buildActivity(NewMessageCommentActivity.class).setup();
        // After the first recreate the screen comes back on the received comments' list.
        box.recreate(); // brings back the received comments' list
        box.get().findViewById(R.id.btn_down).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_sendscore).performClick();
        // Recreating again after switching to sent comments brings the screen back to "最新消息" with
        // the received list. The list on top is the last child of R.id.list_comment, as read at
        // 296.
        box.recreate(); // and the sent comments' list
        final ViewGroup lists = (ViewGroup) box.get().findViewById(R.id.list_comment);
        ZxjyFixture.waitFor("the comments received", () -> {
            ListView top = (ListView) lists.getChildAt(lists.getChildCount() - 1).findViewById(android.R.id.list);
            return top.getAdapter() != null && top.getAdapter().getCount() == 1 + 2;
        });
        assertEquals("最新消息", ((TextView) box.get().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aLikeOnTheParentsPostIsListedUnderLikesReceived() {
        // P1002 likes PS2, which is P1001's post, so the like appears in P1001's box once the
        // login switches at 311.
        ZxjyFixture.logIn("P1002");
        final DetailContentCommentActivity post = Robolectric.buildActivity(DetailContentCommentActivity.class,
                new Intent().putExtra("postsId", "PS2")).setup().get();
        ZxjyFixture.waitFor("the post", () -> ((TextView) post.findViewById(R.id.textView_content)).getText().length() > 0);
        post.findViewById(R.id.imageView_love_off).performClick();
        // The like is confirmed when R.id.imageView_love, the liked state of the button, becomes
        // visible.
        ZxjyFixture.waitFor("the like", () -> post.findViewById(R.id.imageView_love).getVisibility() == View.VISIBLE);

        ZxjyFixture.logIn("P1001");
        NewMessageCommentActivity screen = Robolectric.buildActivity(NewMessageCommentActivity.class).setup().get();
        ListView all = (ListView) screen.findViewById(android.R.id.list);
        screen.findViewById(R.id.btn_down).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_getlike).performClick();
        assertEquals("收到的喜欢", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        ZxjyFixture.waitFor("the likes received", () -> {
            ListView l = (ListView) screen.findViewById(android.R.id.list);
            // The new list must differ from the one first shown, since choosing "收到的喜欢" replaces
            // it with another ListView.
            return l != null && l != all && l.getAdapter() != null && l.getAdapter().getCount() == 3; // one like between header and footer
        });
        ListView likes = (ListView) screen.findViewById(android.R.id.list);
        View row = likes.getAdapter().getView(1, null, likes);
        assertEquals("浩浩爸爸", ((TextView) row.findViewById(R.id.textView_comment)).getText().toString());
        assertEquals("喜欢了你的帖子", ((TextView) row.findViewById(R.id.textView_love)).getText().toString());
        assertEquals("我们家用番茄钟，25分钟专心写作业，效果不错。", ((TextView) row.findViewById(R.id.textView_content_comment)).getText().toString());
    }

    @Test
    public void aReplyToTheParentsCommentIsListedInTheirBox() {
        final DetailContentCommentActivity post = Robolectric.buildActivity(DetailContentCommentActivity.class,
                new Intent().putExtra("postsId", "PS2")).setup().get();
        final ListView comments = (ListView) post.findViewById(R.id.listView);
        // Logged in as P1001, PS2 shows one comment, 浩浩爸爸's, at position 0 of the comments list.
        ZxjyFixture.waitFor("浩浩爸爸's comment", () -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
        comments.getAdapter().getView(0, null, comments).performClick();
        // Clicking the comment prepares the input as a reply. Idling the main looper runs that
        // posted work before the text is typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) post.findViewById(R.id.editText1)).append("我们也在用，确实有效。");
        post.findViewById(R.id.textView_send).performClick();
        ZxjyFixture.waitFor("the reply sent", () -> "回复评论成功".equals(ShadowToast.getTextOfLatestToast()));

        ZxjyFixture.logIn("P1002");
        // P1002 wrote the comment that was replied to, so the reply lands in P1002's received box.
        NewMessageCommentActivity screen = Robolectric.buildActivity(NewMessageCommentActivity.class).setup().get();
        final ListView box = (ListView) screen.findViewById(android.R.id.list);
        ZxjyFixture.waitFor("the reply received", () -> box.getAdapter() != null && box.getAdapter().getCount() == 1 + 2);
        View row = box.getAdapter().getView(1, null, box);
        assertEquals("丽丽妈妈", ((TextView) row.findViewById(R.id.textView_comment)).getText().toString());
        assertEquals("回复了你的评论", ((TextView) row.findViewById(R.id.textView_love)).getText().toString());
        assertEquals("我们也在用，确实有效。", ((TextView) row.findViewById(R.id.textView_xianqing)).getText().toString());
        assertEquals("我们家用番茄钟，25分钟专心写作业，效果不错。", ((TextView) row.findViewById(R.id.textView_content_comment)).getText().toString());
    }

    @Test
    public void aCommentBelowADeletedLikeKeepsItsText() throws Exception {
        List<Map<String, Object>> box = StandIns.start().records("messageBox");
        // Two copies of record 1 (MB2) are turned into likes on PS2 by setting messType "1" and
        // likeComId "PS2". A creTime of now makes both newer than the comment they were copied
        // from. The box then lists three items: two likes and the comment.
        for (String liker : new String[] {"T3001", "P1002"}) { // two likes on her post, newer than 浩浩爸爸's comment (MB2)
            Map<String, Object> like = new HashMap<String, Object>(box.get(1));
            like.put("messType", "1");
            like.put("likeComId", "PS2");
            like.put("userId", liker);
            like.put("creTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            box.add(like);
        }
        StandIns.start().records("messageBox", box);
        // visible() attaches the window, so rows are laid out as list children; getChildAt at 366
        // and isShown at 370 need that.
        NewMessageCommentActivity screen = Robolectric.buildActivity(NewMessageCommentActivity.class).setup().visible().get();
        final ListView list = (ListView) screen.findViewById(android.R.id.list);
        Screens.idleUntil("the likes and the comment", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2 + 3); // between header and footer
        // list.getChildAt(1) is the first row after the header, one of the two new likes, and
        // position 1 deletes it.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
        Screens.idleUntil("the confirmation", () -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Screens.idleUntil("the like deleted", () -> list.getAdapter().getCount() == 2 + 2);
        // Once the like is deleted and the rows move up, the comment row still shows its own text
        // rather than one left over from the deleted like.
        assertTrue(Screens.withText(list, "番茄钟这个办法好，我们也试试。").isShown());
    }
}
