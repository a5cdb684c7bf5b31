package com.do1.minaim.session;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.do1.zxjy.ZxjyFixture;

import com.do1.minaim.activity.common.AlarmService;
import com.do1.minaim.activity.contact.vo.UserVO;
import com.do1.minaim.apptool.AppManager;
import com.do1.minaim.apptool.Constants;
import com.do1.minaim.db.DBManager;
import com.do1.minaim.parent.BaseActivity;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import stubserver.StandIns;

/**
 * Test helper for the chat jobs: a fresh start (stand-in records reloaded, no link, screens or
 * chat user left from an earlier test), a parent signed in the way the app signs in, and a
 * second user on a plain socket of the stand-in chat server.
 */
public final class ChatFixture {

    private ChatFixture() {
    }

    /**
     * Called before each chat test: statics of the chat module outlive one test's application; the
     * application's posted start-up work runs.
     */
    public static void reset() {
        // The old link is closed before anything else is reset, so logIn opens a new one.
        closeLink();
        StandIns.start().reset();
        Constants.mAppManager = new AppManager();
        // An empty UserVO, so logIn's wait ends only on this test's login. regSuccess false, so a
        // test can wait for a new REG.
        BaseActivity.uservo = new UserVO();
        SessionManager.regSuccess = false;
        BootReceiver.data.clear();
        BootReceiver.sysdata.clear();
        // Runs the work the new application posted at start-up before the test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Closes the chat link, so the next test's application connects anew. */
    public static void closeLink() {
        new AlarmService().cancel();
        if (Constants.sessionManager != null) {
            Constants.sessionManager.disconnected("test");
        }
        // Cleared even when there is no session manager, so a flag left true does not outlive this
        // test.
        SessionManager.connecting = false;
    }

    public static Map<String, Object> imUser(String userId) {
        for (Map<String, Object> u : StandIns.start().records("imUsers")) {
            if (userId.equals(u.get("userId"))) {
                return u;
            }
        }
        throw new IllegalArgumentException(userId);
    }

    /**
     * Signs userId in on the passport page as the app does, then starts the chat as the main screen
     * does (initConnect, the chat tables): the link connects, registers and logs in.
     */
    public static void logIn(String userId) {
        // Passport sign-in first, then initConnect, then the chat tables, in the order the main
        // screen uses.
        ZxjyFixture.passportLogIn(userId);
        cn.com.do1.zxjy.common.Constants.getInstance().initConnect();
        Constants.dbManager = new DBManager(RuntimeEnvironment.getApplication());
        // Ends only once uservo holds this userId, since reset left it empty.
        waitFor("chat login of " + userId, () -> userId.equals(BaseActivity.uservo.userId));
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the main looper's work until the condition holds, for at most 10 s. */
    public static void waitFor(String what, Condition condition) {
        // A 10 s wall-clock deadline. Each round runs posted work, checks the condition, then
        // sleeps 20 ms so socket and worker threads can get on.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.holds()) {
                    return;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                // An exception from the condition fails at once instead of being retried.
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Another chat user on a plain line socket of the stand-in chat server. */
    public static final class Peer implements Closeable {
        private final Socket socket;
        private final OutputStream out;
        /**
         * The reader thread queues each line as JSON, and next() takes them out.
         */
        private final BlockingQueue<JSONObject> lines = new LinkedBlockingQueue<JSONObject>();
        /**
         * cmdId starts at 1 and rises by one with each send.
         */
        private final AtomicInteger cmdId = new AtomicInteger(1);

        public Peer(String userId) throws Exception {
            StandIns s = StandIns.start();
            socket = new Socket(s.chatHost(), s.chatPort());
            out = socket.getOutputStream();
            // The reader ends when the socket closes or a line is not JSON. As a daemon, it never
            // keeps the JVM running.
            Thread t = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                    for (String line; (line = in.readLine()) != null;) {
                        lines.add(new JSONObject(line));
                    }
                } catch (IOException | JSONException e) {
                    // closed
                }
            });
            t.setDaemon(true);
            t.start();
            // Logs in by the user's mobile and waits for the reply, so the peer is ready once
            // constructed.
            send("MOBILE_LOGIN", new JSONObject().put("mobile", imUser(userId).get("mobile")));
            next("MOBILE_LOGIN");
        }

        public void send(String cmd, JSONObject data) throws Exception {
            // One JSON object per line, e.g.
            // {"cmd":"MOBILE_LOGIN","cmdId":1,"data":{"mobile":...}} followed by \n.
            JSONObject req = new JSONObject().put("cmd", cmd).put("cmdId", cmdId.getAndIncrement()).put("data", data);
            out.write((req + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }

        /** The next line of this cmdType (reply or push) within 10 s, skipping others. */
        public JSONObject next(String cmdType) {
            try {
                long end = System.currentTimeMillis() + 10000;
                // Each poll waits only for the time left, so skipped lines never stretch the 10 s.
                for (long left; (left = end - System.currentTimeMillis()) > 0;) {
                    JSONObject line = lines.poll(left, TimeUnit.MILLISECONDS);
                    if (line != null && cmdType.equals(line.optString("cmdType"))) {
                        return line;
                    }
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag before failing.
                Thread.currentThread().interrupt();
            }
            throw new AssertionError("no " + cmdType + " line");
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }
}
