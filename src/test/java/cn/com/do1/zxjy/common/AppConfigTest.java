package cn.com.do1.zxjy.common;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/** The hosts are settings: runs point every URL at the server on this machine. */
public class AppConfigTest {

    private final String server = AppConfig.SERVER_URL;
    private final String tea = AppConfig.TEA_HOST;
    private final String fmc = AppConfig.FMC_HOST;

    @After
    public void restore() {
        AppConfig.setServerUrl(server);
        AppConfig.setApiHostAddress(tea, fmc);
    }

    @Test
    public void urlsFollowTheirHostWhenItChanges() {
        AppConfig.setServerUrl("http://127.0.0.1:8123");
        assertEquals("http://127.0.0.1:8123/api/user/login", AppConfig.Method.LOGIN);
        assertEquals("http://127.0.0.1:8123/file/", AppConfig.FILE_SERVER_URL);
        AppConfig.setServerUrl("http://127.0.0.1:9000");
        assertEquals("http://127.0.0.1:9000/api/user/login", AppConfig.Method.LOGIN);

        // the member and teacher hosts come from the server's answer and move on their own
        AppConfig.setApiHostAddress("http://127.0.0.1:9001", "http://127.0.0.1:9002");
        assertEquals("http://127.0.0.1:9001/api/teacher_app/classroomFeedback", AppConfig.TEA.CLASSROOM_FEEDBACK);
        assertEquals("http://127.0.0.1:9002/api/parent_app/operation", AppConfig.FMC.OPERATION);
        assertEquals("http://127.0.0.1:9000/api/user/login", AppConfig.Method.LOGIN);
    }
}
