/*
 * Tests the article screen DetailsOfColumnsActivity for article AR1 of column COL1, with P1001
 * logged in. The screen loads the article on its own, so each test first waits for the title or
 * the related topic text. It then taps the like, share or file controls. Results are checked both
 * on screen and in the "articleLikes" and "articleShares" records. The tests cover a like, a
 * failed QQ share, opening the related topic, a WeChat share, and downloading then opening the
 * attached PDF.
 */
package cn.com.do1.zxjy.ui.nowTopic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ZxjyFixture;
import cn.com.do1.zxjy.widget.download.DownLoadManger;

import java.io.File;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandIns;

/**
 * Reading an article and liking it: the like is stored for the user and the button shows it with
 * the count of likes; its related topic (joined or not by this user), the share hand-over and its
 * PDF.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsOfColumnsActivityTest {

    @Before
    public void setUp() {
        ZxjyFixture.reset();
        ZxjyFixture.logIn("P1001");
    }

    /**
     * Counts P1001's like records for AR1 by matching the lower-case keys "userid" and "articleid"
     * used in "articleLikes".
     */
    private static int likes() {
        int n = 0;
        for (Map<String, Object> r : StandIns.start().records("articleLikes")) {
            if ("P1001".equals(r.get("userid")) && "AR1".equals(r.get("articleid"))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void showsTheArticleAndStoresTheLike() {
        Intent start = new Intent().putExtra("articleid", "AR1").putExtra("columnid", "COL1")
                .putExtra("columnTitle", "家庭教育");
        final DetailsOfColumnsActivity screen = Robolectric.buildActivity(DetailsOfColumnsActivity.class, start).setup().get();
        final TextView title = (TextView) screen.findViewById(R.id.textView_title);
        ZxjyFixture.waitFor("the article", () -> "如何培养孩子的阅读习惯".equals(title.getText().toString()));
        assertEquals(0, likes());
        // Before the like the support button shows the article's existing count of 1, and the
        // store holds no like by P1001.
        assertEquals("1", ((TextView) screen.findViewById(R.id.support)).getText().toString());

        screen.findViewById(R.id.support).performClick();
        TextView liked = (TextView) screen.findViewById(R.id.support_on);
        // After the like the R.id.support_on view is shown with the count raised from 1 to 2.
        ZxjyFixture.waitFor("the like", () -> liked.getVisibility() == View.VISIBLE && "2".equals(liked.getText().toString()));
        assertEquals(1, likes());
    }

    @Test
    public void aShareToQQThatFailsIsNotCounted() {
        // No columnTitle is given here; the screen still loads the article, as the wait at 447
        // shows.
        Intent start = new Intent().putExtra("articleid", "AR1").putExtra("columnid", "COL1");
        final DetailsOfColumnsActivity screen = Robolectric.buildActivity(DetailsOfColumnsActivity.class, start).setup().get();
        final TextView title = (TextView) screen.findViewById(R.id.textView_title);
        ZxjyFixture.waitFor("the article", () -> "如何培养孩子的阅读习惯".equals(title.getText().toString()));
        screen.findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_qq).performClick();
        // Idling the main looper runs the QQ share's failure callback, which shows "分享失败 " with
        // its trailing space.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享失败 ", ShadowToast.getTextOfLatestToast());
        // the screen's next request: no share went out before it
        screen.findViewById(R.id.support).performClick();
        // The screen's requests are handled in order, so once this later like is stored, a share
        // sent before it would already be counted; the assertion at 455 finds none.
        ZxjyFixture.waitFor("the like", () -> likes() == 1);
        assertEquals(0, ZxjyFixture.count("articleShares", "articleid", "AR1"));
    }

    @Test
    public void opensTheTopicHandsTheShareOverAndDownloadsThePdf() {
        Intent start = new Intent().putExtra("articleid", "AR1").putExtra("columnid", "COL1")
                .putExtra("columnTitle", "家庭教育");
        final DetailsOfColumnsActivity screen = Robolectric.buildActivity(DetailsOfColumnsActivity.class, start).setup().get();
        final TextView topic = (TextView) screen.findViewById(R.id.to);
        ZxjyFixture.waitFor("the article", () -> "相关话题：亲子阅读".equals(topic.getText().toString()));
        topic.performClick();
        // Tapping "相关话题：亲子阅读" opens topic TP2 with recUser "1".
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("TP2", opened.getStringExtra("topicId"));
        assertEquals("1", opened.getStringExtra("recUser"));

        assertEquals(View.VISIBLE, screen.findViewById(R.id.share).getVisibility());
        screen.findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_wechat).performClick();
        // A WeChat share is counted once in "articleShares", after which share_on reading "已分享"
        // replaces the share button.
        ZxjyFixture.waitFor("the share", () -> ZxjyFixture.count("articleShares", "articleid", "AR1") == 1);
        TextView shared = (TextView) screen.findViewById(R.id.share_on);
        ZxjyFixture.waitFor("shown shared", () -> shared.getVisibility() == View.VISIBLE);
        assertEquals("已分享", shared.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.share).getVisibility());

        final File pdf = new File(DownLoadManger.PATH, "阅读书单.pdf");
        // The file is deleted first, so its existence at 483 proves this download wrote it.
        pdf.delete();
        final ListView files = (ListView) screen.findViewById(R.id.listView_file_upload);
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        ZxjyFixture.waitFor("the pdf", () -> pdf.exists());
        // A second tap on the downloaded file starts a viewer intent typed application/pdf instead
        // of downloading again.
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        assertEquals("application/pdf", shadowOf(screen).getNextStartedActivity().getType());
    }
}
