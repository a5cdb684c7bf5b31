package cn.com.do1.zxjy.ui.nowTopic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ZxjyFixture;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.widget.download.DownLoadManger;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ZjbScratchTest {

    @Before
    public void setUp() {
        ZxjyFixture.reset();
        ZxjyFixture.logIn("P1001");
    }

    @Test
    public void j25() throws Exception {
        Intent start = new Intent().putExtra("topicId", "TP2").putExtra("topicName", "亲子阅读").putExtra("recUser", "1");
        final cn.com.do1.zxjy.ui.famliyEducation.FamliyEducationTopicActivity screen = Robolectric.buildActivity(cn.com.do1.zxjy.ui.famliyEducation.FamliyEducationTopicActivity.class, start).setup().get();
        final ListView list = (ListView) screen.findViewById(android.R.id.list);
        ZxjyFixture.waitFor("posts", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        System.out.println("ZJB posts " + list.getAdapter().getCount());
        screen.findViewById(R.id.btn).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult post = shadowOf(screen).getNextStartedActivityForResult();
        System.out.println("ZJB post intent " + post.intent);
        final PostMessageActivity writer = Robolectric.buildActivity(PostMessageActivity.class, post.intent).setup().get();
        writer.findViewById(R.id.add_img_layout_id).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(writer).getNextStartedActivityForResult();
        System.out.println("ZJB pick " + pick.intent);
        File img = new File(writer.getCacheDir(), "photo1.png");
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(80, 60, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(img)) { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out); }
        java.util.ArrayList<String> sel = new java.util.ArrayList<>(); sel.add(img.getPath());
        shadowOf(writer).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", sel));
        System.out.println("ZJB thumbs " + ((android.view.ViewGroup) writer.findViewById(R.id.img_list_layout_id)).getChildCount());
        ((android.widget.EditText) writer.findViewById(R.id.body)).setText("我们每天读二十分钟。");
        writer.findViewById(R.id.textView1).performClick();
        ZxjyFixture.waitFor("posted", () -> writer.isFinishing());
        for (java.util.Map<String, Object> r : stubserver.StandIns.start().records("posts")) System.out.println("ZJB rec " + r);
        System.out.println("ZJB result " + shadowOf(writer).getResultCode());
        shadowOf(screen).receiveResult(post.intent, android.app.Activity.RESULT_OK, null);
        ZxjyFixture.waitFor("reloaded", () -> list.getAdapter().getCount() == 2 + 2);
    }

    @Test
    public void j22() {
        final cn.com.do1.zxjy.ui.TopicActivity screen = Robolectric.buildActivity(cn.com.do1.zxjy.ui.TopicActivity.class).setup().get();
        final ListView rec = (ListView) screen.findViewById(R.id.listView_show_topic);
        final ListView mine = (ListView) screen.findViewById(R.id.listView_my_add_topic);
        ZxjyFixture.waitFor("lists", () -> rec.getAdapter() != null && mine.getAdapter() != null);
        for (int k = 0; k < 20; k++) { shadowOf(android.os.Looper.getMainLooper()).idle(); try { Thread.sleep(50);} catch (Exception e) {} }
        System.out.println("ZJB topic text " + ((TextView) screen.findViewById(R.id.textView_topic)).getText() + " from " + ((TextView) screen.findViewById(R.id.textView_topic_from)).getText());
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(stubserver.StandIns.start().backendUrl() + "/api/topic/checkStatus").openConnection();
            c.setDoOutput(true); c.getOutputStream().write("{\"userId\":\"P1001\",\"_v\":\"2\"}".getBytes());
            System.out.println("ZJB check " + new String(c.getInputStream().readAllBytes(), "UTF-8"));
        } catch (Exception e) { throw new RuntimeException(e); }
        ZxjyFixture.waitFor("unread", () -> screen.findViewById(R.id.unreadsAll).getVisibility() == View.VISIBLE);
        System.out.println("ZJB rec " + rec.getAdapter().getCount() + " mine " + mine.getAdapter().getCount() + " unread " + screen.findViewById(R.id.unreadsAll).getVisibility());
    }

    @Test
    public void j20() {
        Intent start = new Intent().putExtra("articleid", "AR1").putExtra("columnid", "COL1")
                .putExtra("columnTitle", "家庭教育");
        final DetailsOfColumnsActivity screen = Robolectric.buildActivity(DetailsOfColumnsActivity.class, start).setup().get();
        final TextView title = (TextView) screen.findViewById(R.id.textView_title);
        ZxjyFixture.waitFor("the article", () -> "如何培养孩子的阅读习惯".equals(title.getText().toString()));
        int fav = Constants.favCount;
        System.out.println("ZJB collection vis " + screen.findViewById(R.id.collection).getVisibility() + " on " + screen.findViewById(R.id.collection_on).getVisibility());
        screen.findViewById(R.id.collection).performClick();
        ZxjyFixture.waitFor("the collect", () -> screen.findViewById(R.id.collection_on).getVisibility() == View.VISIBLE);
        System.out.println("ZJB collects " + ZxjyFixture.count("articleCollects", "userid", "P1001") + " fav " + fav + "->" + Constants.favCount);
        screen.findViewById(R.id.share_on).performClick();
        System.out.println("ZJB dialog " + ShadowDialog.getLatestDialog());
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        root.findViewById(R.id.btn_wechat).performClick();
        ZxjyFixture.waitFor("the share", () -> ZxjyFixture.count("articleShares", "userid", "P1001") == 1);
        // topic link
        TextView to = (TextView) screen.findViewById(R.id.to);
        System.out.println("ZJB topic " + to.getText() + " vis " + to.getVisibility());
        to.performClick();
        Intent topic = shadowOf(screen).getNextStartedActivity();
        System.out.println("ZJB topic intent " + topic + " " + topic.getExtras());
        // pdf
        final ListView pdfs = (ListView) screen.findViewById(R.id.listView_file_upload);
        System.out.println("ZJB pdfs " + pdfs.getAdapter().getCount() + " children " + pdfs.getChildCount());
        pdfs.performItemClick(pdfs.getAdapter().getView(0, null, pdfs), 0, 0);
        ZxjyFixture.waitFor("the pdf", () -> new File(DownLoadManger.PATH, "阅读书单.pdf").exists());
        System.out.println("ZJB pdf " + new File(DownLoadManger.PATH, "阅读书单.pdf").length());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pdfs.performItemClick(pdfs.getAdapter().getView(0, null, pdfs), 0, 0);
        System.out.println("ZJB open " + shadowOf(screen).getNextStartedActivity());
    }
}
