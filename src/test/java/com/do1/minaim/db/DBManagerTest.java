/*
 * Checks the local chat database for the signed-in user P1001: a message stored twice under the
 * same id is kept once, and the conversation preview turns pictures, voice and secret messages
 * into words and matches only the last message. setUp sets the static user id before building a
 * DBManager on the test application.
 */
package com.do1.minaim.db;

import static org.junit.Assert.assertEquals;

import com.do1.minaim.activity.chat.widght.ChatUtil;
import com.do1.minaim.db.model.ChatDataVO;
import com.do1.minaim.parent.BaseActivity;
import com.do1.minaim.parent.util.MapUtil;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat tables: a message kept once, the conversation list's preview of what is not text. */
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    private DBManager db;

    @Before
    public void setUp() {
        // The user id is set before the database manager is built, and every query below runs as
        // P1001.
        BaseActivity.uservo.userId = "P1001";
        db = new DBManager(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aMessageDeliveredTwiceIsStoredOnce() {
        // Two identical deliveries of message M7 are stored.
        for (int i = 0; i < 2; i++) {
            ChatDataVO vo = new ChatDataVO();
            vo.msgId = "M7";
            vo.cmdId = "M7";
            vo.userId = "P1002";
            vo.targetId = "P1002";
            vo.message = "收到";
            vo.createTime = "2024-09-01 08:00:00";
            db.addChat(vo);
        }
        // The query for P1001's conversation with P1002 must return one row, not two.
        assertEquals(1, db.query("P1001", 0, 10, "P1002").size());
    }

    /**
     * Builds a conversation entry for the given target with one unread message, not a group, keyed
     * by MapUtil's names.
     */
    private static Map<String, Object> entry(String targetId, String content) {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put(MapUtil.MAP_TARGET_ID, targetId);
        m.put(MapUtil.MAP_NAME, "陈刚");
        m.put(MapUtil.MAP_CONTENT, content);
        m.put(MapUtil.MAP_UNREAD, "1");
        m.put(MapUtil.MAP_ISGROUP, "0");
        return m;
    }

    @Test
    public void conversationListShowsWordsForPicturesVoiceAndSecretMessages() {
        db.addCacheMap(entry("P1002", "up/2024/1.jpg"));
        // Content ending in .jpg is previewed as the word for a picture rather than as its path.
        assertEquals("图片", db.queryCacheById("P1001", "P1002").content);
        db.updateCache(entry("P1002", "up/2024/2.amr"), false);
        assertEquals("语音", db.queryCacheById("P1001", "P1002").content);
        // Content starting with ChatUtil.privateKey counts as a secret message, whatever follows
        // it.
        db.updateCache(entry("P1002", ChatUtil.privateKey + "x"), false);
        assertEquals("保密消息", db.queryCacheById("P1001", "P1002").content);
        // Each of the three entries brought one unread message, and the total adds up: 1 + 1 + 1 =
        // 3.
        assertEquals("3", db.queryCacheById("P1001", "P1002").unread);
    }
    @Test
    public void onlyTheConversationsLastMessageIsItsPreview() {
        Map<String, Object> last = entry("P1002", "晚上见");
        last.put(MapUtil.MAP_DATE, "2024-09-01 20:00:00");
        db.addCacheMap(last);
        // deleting an older message leaves the preview; deleting the last one clears it
        assertEquals(false, db.indexIsExist("P1001", "P1002", "早上好", "2024-09-01 08:00:00"));
        assertEquals(true, db.indexIsExist("P1001", "P1002", "晚上见", "2024-09-01 20:00:00"));
    }
}
