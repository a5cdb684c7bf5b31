package cn.com.do1.component.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.com.do1.zxjy.bean.MessageTipsInfo;
import cn.com.do1.zxjy.bean.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Server JSON to the beans the screens show, and request bodies from maps. */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    @Test
    public void beanFieldsTakeTheirTypesFromTheBean() {
        UserInfo user = JsonUtil.json2Bean("{\"userId\":\"u1\",\"identity\":5,\"nickname\":null,"
                + "\"unknown\":1,\"childList\":[{\"childName\":\"小明\"},{\"childName\":\"小红\"}]}", UserInfo.class);
        assertEquals("u1", user.getUserId());
        assertEquals("5", user.getIdentity());
        assertNull(user.getNickname());
        assertEquals(2, user.getChildList().size());
        assertEquals("小红", user.getChildList().get(1).getChildName());

        List<MessageTipsInfo> tips = JsonUtil.jsonArray2Beans(
                "[{\"id\":\"m1\",\"flag\":\"1\",\"createTime\":1500000000000},{\"id\":\"m2\",\"flag\":\"\"}]",
                MessageTipsInfo.class);
        assertEquals(1, tips.get(0).getFlag());
        assertEquals(1500000000000L, tips.get(0).getCreateTime());
        assertEquals(0, tips.get(1).getFlag());
    }

    @Test
    public void mapStringNestsMapsAsObjects() throws Exception {
        Map<String, Object> page = new HashMap<String, Object>();
        page.put("pageNo", 2);
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("userId", "u1");
        body.put("page", page);
        JSONObject json = new JSONObject(JsonUtil.mapString(body));
        assertEquals("u1", json.getString("userId"));
        assertEquals(2, json.getJSONObject("page").getInt("pageNo"));
    }
}
