package cn.com.do1.zxjy.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import cn.com.do1.zxjy.R;
import cn.com.do1.zxjy.ZxjyFixture;
import cn.com.do1.zxjy.common.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The 我的 tab: the logged-in user's profile as the server holds it. */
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
        ZxjyFixture.waitFor("the profile", () -> "丽丽妈妈".equals(name.getText().toString()));
        // the fetched profile becomes the session's user
        assertEquals("13800000001", Constants.getInstance().getLoginInfo().getPhoneNo());
    }
}
