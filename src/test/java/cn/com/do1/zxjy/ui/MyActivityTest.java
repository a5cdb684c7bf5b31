package cn.com.do1.zxjy.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ZxjyFixture;
import cn.com.do1.zxjy.common.Constants;
import cn.com.do1.zxjy.ui.my.AllChildsLvActivity;
import cn.com.do1.zxjy.ui.my.AppendChildActivity;
import cn.com.do1.zxjy.ui.my.MyCollectionActivity;
import cn.com.do1.zxjy.ui.my.MyDataActivity;
import cn.com.do1.zxjy.ui.my.SuggestionFeedbackActivity;
import com.zy.fmc.Screens;
import com.zy.fmc.activity.RenewalActivity;
import com.zy.fmc.activity.qiaowen.QiaoWenBookCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The 我的 tab: the logged-in user's profile as the server holds it, and the screens its entries open. */
@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

    @Before
    public void setUp() {
        ZxjyFixture.reset();
        ZxjyFixture.logIn("P1001");
    }

    @Test
    public void showsTheUsersProfileFromTheServer() {
        MyActivity screen = Robolectric.buildActivity(MyActivity.class).setup().get();
        final TextView name = (TextView) screen.findViewById(R.id.username);
        // The profile loads asynchronously, so the test waits until the username shows the
        // server's nickname before checking the session.
        ZxjyFixture.waitFor("the profile", () -> "丽丽妈妈".equals(name.getText().toString()));
        // the fetched profile becomes the session's user
        assertEquals("13800000001", Constants.getInstance().getLoginInfo().getPhoneNo());
    }

    @Test
    public void eachEntryStartsItsScreen() throws Exception {
        MyActivity screen = Robolectric.buildActivity(MyActivity.class).setup().get();
        final TextView name = (TextView) screen.findViewById(R.id.username);
        // The clicks start only after the profile has loaded, the same state the first test
        // checks.
        ZxjyFixture.waitFor("the profile", () -> "丽丽妈妈".equals(name.getText().toString()));
        int[] entries = { R.id.username1, R.id.lLayoutChildId, R.id.ad_child_tv, R.id.lLayoutFavId,
                R.id.lLayoutqiaowen, R.id.lLayoutResubmitId, R.id.row_feedback, R.id.lLayoutSettingId };
        Class<?>[] screens = { MyDataActivity.class, AllChildsLvActivity.class, AppendChildActivity.class,
                MyCollectionActivity.class, QiaoWenBookCenterActivity.class, RenewalActivity.class,
                SuggestionFeedbackActivity.class, SettingActivity.class };
        // Each click is checked before the next one, so Screens.started sees the screen that click
        // opened; for example, lLayoutFavId at index 3 pairs with MyCollectionActivity.
        for (int i = 0; i < entries.length; i++) {
            screen.findViewById(entries[i]).performClick();
            // asSubclass narrows Class<?> to an Activity class for Screens.started, and the simple
            // name goes with it as the description.
            Screens.started(screens[i].asSubclass(Activity.class), screens[i].getSimpleName());
        }
    }
}
