package com.do1.minaim.session;

import static org.junit.Assert.assertEquals;

import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandIns;

/** The chat link: connect, REG, login again with the remembered account; dispatch of lines. */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    @Before
    public void setUp() {
        ChatFixture.reset();
    }

    @After
    public void tearDown() {
        ChatFixture.closeLink();
    }

    @Test
    public void startWithRememberedAccountLogsIntoChat() {
        ChatFixture.logIn("P1001");
        assertEquals("王丽", BaseActivity.uservo.personName);
        assertEquals(StandIns.start().backendUrl() + "/file/", Constants.FILE_SERVER_URL);
    }
}
