/*
 * Feeds raw answer bodies to the shared SimpleDataParser instance and checks the ResultObject it
 * builds: the success flag, description and page count, plus either a data map or a list of row
 * maps.
 */
package cn.com.do1.zxjy.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.com.do1.component.parse.ResultObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The community server's answer envelope {code, desc, data, page_count}, as every screen reads it. */
@RunWith(RobolectricTestRunner.class)
public class SimpleDataParserTest {

    private static ResultObject parse(String body) {
        // Every case parses with the same first argument, 1.
        return SimpleDataParser.getInstance().parseData(1, body);
    }

    @Test
    public void successAnswerFillsDataMapDescAndPages() {
        ResultObject ro = parse("{\"code\":\"0\",\"desc\":\"ok\",\"page_count\":\"3\","
                + "\"data\":{\"versionNo\":\"2.0\",\"userInfo\":{\"userId\":\"u1\"}},\"extra\":true}");
        assertTrue(ro.isSuccess());
        assertEquals("ok", ro.getDesc());
        // page_count arrives as the string "3" and comes back as the int 3.
        assertEquals(3, ro.getTotalPage());
        assertEquals("2.0", ro.getDataMap().get("versionNo"));
        // nested objects stay JSON objects, other top-level keys sit beside the data's fields
        assertEquals("u1", ((JSONObject) ro.getDataMap().get("userInfo")).optString("userId"));
        assertEquals(Boolean.TRUE, ro.getDataMap().get("extra"));
    }

    @Test
    public void dataArrayBecomesRows() {
        // When data is an array, each element becomes one row map in order, so index 1 is the
        // element with id b.
        ResultObject ro = parse("{\"code\":\"0\",\"data\":[{\"id\":\"a\"},{\"id\":\"b\"}]}");
        assertTrue(ro.isSuccess());
        assertEquals(2, ro.getListMap().size());
        assertEquals("b", ro.getListMap().get(1).get("id"));
    }

    @Test
    public void failuresAndBrokenAnswers() {
        ResultObject refused = parse("{\"code\":\"1\",\"desc\":\"账号不存在\"}");
        assertFalse(refused.isSuccess());
        assertEquals("账号不存在", refused.getDesc());
        // A code other than "0", even one that is not a number, counts as failure.
        assertFalse(parse("{\"code\":\"x\"}").isSuccess());
        ResultObject broken = parse("not json");
        assertFalse(broken.isSuccess());
        // Unparseable text yields a failed result with no description rather than an exception,
        // and the empty body below fails the same way.
        assertNull(broken.getDesc());
        assertFalse(parse("").isSuccess());
    }
}
