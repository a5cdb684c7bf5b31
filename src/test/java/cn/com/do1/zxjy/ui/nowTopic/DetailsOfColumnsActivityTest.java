package cn.com.do1.zxjy.ui.nowTopic;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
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

/** Reading an article and liking it: the like is stored for the user and the button shows it. */
@RunWith(RobolectricTestRunner.class)
public class DetailsOfColumnsActivityTest {

    @Before
    public void setUp() {
        ZxjyFixture.reset();
        ZxjyFixture.logIn("P1001");
    }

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

        screen.findViewById(R.id.support).performClick();
        ZxjyFixture.waitFor("the like", () -> screen.findViewById(R.id.support_on).getVisibility() == View.VISIBLE);
        assertEquals(1, likes());
    }
}
