package com.do1.minaim.activity.contact;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.do1.minaim.R;
import com.do1.minaim.apptool.ActivityNames;
import com.do1.minaim.session.ChatFixture;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandIns;

/** A contact's detail (legacy, from a group's member grid): the contact and signature, starred on request. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailActivityTest {

    @Before
    public void setUp() {
        ChatFixture.reset();
        ChatFixture.logIn("P1001");
    }

    @After
    public void tearDown() {
        ChatFixture.closeLink();
    }

    private static Object star(String owner, String user) {
        for (Map<String, Object> r : StandIns.start().records("rosters")) {
            if (owner.equals(r.get("ownerId")) && user.equals(r.get("userId"))) {
                return r.get("star");
            }
        }
        return null;
    }

    @Test
    public void showsTheContactAndStarsIt() {
        // The screen is started through its action name from ActivityNames, with userId and
        // personName extras.
        Intent intent = new Intent(ActivityNames.ContactDetailActivity).putExtra("userId", "P1002").putExtra("personName", "陈刚");
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
        TextView mobile = (TextView) detail.findViewById(R.id.id_mobile);
        // The mobile field is filled once the contact's data arrives, so while it is empty the
        // screen is still loading.
        ChatFixture.waitFor("the contact", () -> mobile.getText().length() > 0);
        assertEquals("13800000002", mobile.getText().toString());
        assertEquals("周末带娃去爬山", ((TextView) detail.findViewById(R.id.id_sign)).getText().toString());

        detail.findViewById(R.id.id_btn_star).performClick();
        // The toast 设置成功 marks that the star request has been answered; only then is the roster
        // record checked.
        ChatFixture.waitFor("starred", () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Boolean.TRUE, star("P1001", "P1002"));
    }
}
