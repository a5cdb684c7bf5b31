package cn.com.do1.zxjy.ui.newInformation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The topic message box: comments received on the parent's posts and those sent; deleting one. */
@RunWith(RobolectricTestRunner.class)
public class NewMessageCommentActivityTest {

    @Before
    public void setUp() {
        ZxjyFixture.reset();
        ZxjyFixture.logIn("P1001");
    }

    @Test
    public void showsReceivedAndSentCommentsAndDeletesOne() {
        NewMessageCommentActivity screen = Robolectric.buildActivity(NewMessageCommentActivity.class).setup().get();
        assertEquals("最新消息", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        ListView received = (ListView) screen.findViewById(android.R.id.list);
        ZxjyFixture.waitFor("the comments received", () -> received.getAdapter() != null && received.getAdapter().getCount() == 1 + 2);
        View row = received.getAdapter().getView(1, null, received);
        assertEquals("浩浩爸爸", ((TextView) row.findViewById(R.id.textView_comment)).getText().toString());
        assertEquals("番茄钟这个办法好，我们也试试。", ((TextView) row.findViewById(R.id.textView_xianqing)).getText().toString());

        screen.findViewById(R.id.btn_down).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_sendscore).performClick();
        assertEquals("发出的评论", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        ZxjyFixture.waitFor("the comments sent", () -> {
            ListView l = (ListView) screen.findViewById(android.R.id.list);
            return l != null && l != received && l.getAdapter() != null && l.getAdapter().getCount() == 1 + 2;
        });
        final ListView sent = (ListView) screen.findViewById(android.R.id.list);
        row = sent.getAdapter().getView(1, null, sent);
        assertEquals("我们家先定好时间表再写。", ((TextView) row.findViewById(R.id.textView_xianqing)).getText().toString());

        sent.getOnItemLongClickListener().onItemLongClick(sent, row, 1, 0);
        ZxjyFixture.waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        ZxjyFixture.waitFor("the comment deleted", () -> sent.getAdapter().getCount() == 2);
        assertEquals(0, ZxjyFixture.count("messageBox", "likeComId", "CM3"));
    }
}
