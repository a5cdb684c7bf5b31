package com.zy.fmc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Server answers as the screens read them: the casts they make on toMap's values must hold.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonUtilTest {

	@Test
	@SuppressWarnings("unchecked")
	public void answersBecomeMapsAndListsWithNumbersAsTheScreensCastThem() {
		Map<String, Object> map = JsonUtil.toMap("{\"success\":true,\"msg\":null,\"data\":{\"list\":[{\"examType\":2,"
				+ "\"startDate\":1457321400000,\"score\":1.5,\"hasFeedback\":false}],\"name\":\"李小明\"}}");
		assertEquals(Boolean.TRUE, map.get("success"));
		// a JSON null is kept as an object whose text is "null", as the screens test it
		assertEquals("null", String.valueOf(map.get("msg")));
		assertTrue(map.containsKey("msg"));
		Map<String, Object> data = (Map<String, Object>) map.get("data");
		assertEquals("李小明", data.get("name"));
		Map<String, Object> item = ((List<Map<String, Object>>) data.get("list")).get(0);
		assertEquals(2, (int) (Integer) item.get("examType"));
		assertEquals(1457321400000L, (long) (Long) item.get("startDate"));
		assertEquals(1.5, (Double) item.get("score"), 0);
		assertEquals(false, (boolean) (Boolean) item.get("hasFeedback"));
	}

	@Test
	public void anAnswerThatIsNoJsonObjectGivesNoFields() {
		assertTrue(JsonUtil.toMap("NETWORK_EXC").isEmpty());
		assertTrue(JsonUtil.toMap("").isEmpty());
		assertTrue(JsonUtil.toMap((String) null).isEmpty());
		assertTrue(JsonUtil.toMap("[1,2]").isEmpty());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aListParameterIsSentAsAJsonArrayTheServerReadsBack() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> course = new HashMap<String, Object>();
		course.put("studentId", "S1");
		course.put("courseNo", 1001);
		course.put("lectures", new ArrayList<Object>(java.util.Arrays.asList("1", "2")));
		list.add(course);
		String text = JsonUtil.setListString(list);
		Map<String, Object> back = JsonUtil.toMap("{\"l\":" + text + "}");
		Map<String, Object> first = ((List<Map<String, Object>>) back.get("l")).get(0);
		assertEquals("S1", first.get("studentId"));
		assertEquals(1001, first.get("courseNo"));
		assertEquals(java.util.Arrays.asList("1", "2"), first.get("lectures"));
		assertEquals("[]", JsonUtil.setListString(null));
	}
}
