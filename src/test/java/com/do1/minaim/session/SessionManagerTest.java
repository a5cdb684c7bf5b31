package com.do1.minaim.session;

import static org.junit.Assert.assertEquals;

import com.do1.minaim.apptool.Constants;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.callback.DefaultDataParser;
import com.do1.minaim.parent.callback.ResultObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandIns;

/** The chat link: connect, REG and login again with the remembered account; the request line. */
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

    @Test
    public void aRequestIdHolding1001KeepsItsIdAndData() throws Exception {
        ChatFixture.logIn("P1001");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("userId", "P1002");
        Constants.sessionManager.send(ReceiviType.USER_INFO, 10012, BroadcastType.userInfo, data);
        ChatFixture.waitFor("the reply to request 10012", () -> BootReceiver.data.containsKey(10012));
        ResultObject reply = DefaultDataParser.getInstance().parseData(BootReceiver.data.get(10012));
        assertEquals("陈刚", ((JSONObject) reply.getDataMap().get("user")).getString("personName"));
    }
}
